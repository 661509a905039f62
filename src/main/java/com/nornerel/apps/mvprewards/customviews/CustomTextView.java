/*
 * Sets a TextView's typeface from a font file named by a custom XML attribute. The font is loaded
 * from the assets' fonts folder, and loaded typefaces are shared through TypefaceCache, so each
 * path is read from assets once.
 */
package com.nornerel.apps.mvprewards.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.listeners.StyleAttrs;
import app.dialogs.TypefaceCache;

public class CustomTextView extends TextView
{
	public CustomTextView(Context context)
	{
		super(context);
		// With no attributes there is no font name, so the default typeface stays.
		applyCustomFont(null);
	}

	public CustomTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyCustomFont(attrs);
	}

	public final void applyCustomFont(AttributeSet attrs)
	{
		if (attrs != null)
		{
			//typedArray containing the set of attributes
			TypedArray a = this.getContext().obtainStyledAttributes(attrs, StyleAttrs.styleableAttrs);
			// Index 0 is the first attribute in StyleAttrs.styleableAttrs; it is null when the XML
			// does not set it.
			String name = a.getString(0);

			if (name != null)
			{
				try
				{
					String path = "fonts/" + name;
					// Fonts are loaded from assets once and then cached by path
					Typeface customFont = TypefaceCache.typefaces.get(path);
					if (customFont == null)
					{
						try
						{
							customFont = Typeface.createFromAsset(getContext().getAssets(), path);
						}
						catch (Exception e)
						{
							// A missing or unreadable asset gives null, which is not cached, so
							// the next view with the same name tries the load again.
							customFont = null;
						}
						if (customFont != null)
						{
							TypefaceCache.typefaces.put(path, customFont);
						}
					}
					setTypeface(customFont);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			//Without this we're likely to allocate unnecessary memory
			a.recycle();
		}
	}
}
