/*
 * Shows a full-screen intro slideshow whose slide images come from slider JSON kept in
 * SessionPrefs, paging through them in a ViewPager with a row of dot indicators and skip and next
 * buttons. getSlideUrls re-reads and re-parses that JSON on every call, and onCreate, the next
 * button, the page listener and updateDots all call it to learn the slide count. A page change
 * triggers pageChangeListener, which redraws the dots and swaps the next button's label on the
 * last slide. skipToLogin ends the flow from either button by clearing the show-slider flag and
 * replacing this activity with LoginActivity.
 */
package com.nornerel.apps.mvprewards;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import apps.smsgt.com.mvpapp.R;

import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity {

  public static final int DEFAULT_INDEX = 0;

  public ViewPager viewPager;
  public LinearLayout dotsLayout;
  public TextView[] dots;
  public Button skipButton, nextButton;
  public SlidePagerAdapter adapter;
  public SessionPrefs prefs;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Hide the status bar.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    View decorView = getWindow().getDecorView();
    // Let the layout extend behind the system bars.
    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    decorView.setSystemUiVisibility(uiOptions);

    // prefs has to exist before the first updateDots call, because updateDots counts slides
    // through getSlideUrls, which reads the slider JSON from prefs.
    prefs = new SessionPrefs(this);
    setContentView(R.layout.activity_intro);

    viewPager = findViewById(R.id.view_pager);
    dotsLayout = findViewById(R.id.layoutDots);
    skipButton = findViewById(R.id.btn_skip);
    nextButton = findViewById(R.id.btn_next);

    // Runs after the buttons are looked up, since updateDots also recolors them; index 0
    // highlights the first dot.
    updateDots(DEFAULT_INDEX);

    // Make notification bar transparent.
    Window window = getWindow();
    // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
    // this flag is added first.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.TRANSPARENT);

    adapter = new SlidePagerAdapter(getSlideUrls());
    viewPager.setAdapter(adapter);

    viewPager.addOnPageChangeListener(pageChangeListener);

    skipButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         skipToLogin(IntroActivity.this);
      }
    });

    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View current) {
        // checking for last page
        // if last page home screen will be launched
        int nextPosition = viewPager.getCurrentItem() + 1;
        if (nextPosition < getSlideUrls().size()) {
          // move to next screen
          viewPager.setCurrentItem(nextPosition);
        } else {
          skipToLogin(IntroActivity.this);
        }
      }
    });
  }

  /**
   * Static and given the activity explicitly; it turns off the show-slider preference and applies
   * the prefs' editor before starting LoginActivity, then finishes this activity so Back does not
   * return to the intro.
   */
  public static void skipToLogin(IntroActivity activity) {
    activity.prefs.setShowSlider(false);
    activity.prefs.editor.apply();

    Intent intent = new Intent(activity, LoginActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }

  public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

    @Override
    public void onPageSelected(int position) {
      updateDots(position);


      // Change the next button text and the skip button's visibility.
      if (position == getSlideUrls().size() - 1) {
        // Last page
        nextButton.setText(getString(R.string.start));
        skipButton.setVisibility(View.GONE);
      } else {
        // Still pages are left
        nextButton.setText(getString(R.string.next));
        skipButton.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  };

  /**
   * Rebuilds every dot on each call: it clears dotsLayout, adds one TextView per slide in the
   * inactive color, then recolors the one at currentPage. currentPage must be below the slide
   * count; the length check only covers the empty case.
   */
  public final void updateDots(int currentPage) {

    dots = new TextView[getSlideUrls().size()];

    int colorsActive = getResources().getColor(android.R.color.black);
    int colorsInactive = getResources().getColor(R.color.dot_dark_screen1);

    nextButton.setTextColor(colorsActive);
    skipButton.setTextColor(colorsActive);

    dotsLayout.removeAllViews();

    for (int i = 0; i < dots.length; i++) {

      dots[i] = new TextView(this);

      // Each dot's glyph comes from an HTML entity parsed by Html.fromHtml, drawn at 35sp.
      dots[i].setText(Html.fromHtml("&#8226;"));
      dots[i].setTextSize(35);
      dots[i].setTextColor(colorsInactive);
      dotsLayout.addView(dots[i]);
    }

    //set the color for current dot
    if (dots.length > 0) {
      dots[currentPage].setTextColor(colorsActive);
    }
  }

  public final ArrayList<String> getSlideUrls() {
    // Build the slide image URLs from the stored slider JSON.

    String sliders = prefs.getSliders();
    ArrayList<String> urls = new ArrayList<>();

    try {
      // The expected shape is an object whose slides_others value is read as a string and parsed
      // again, holding an intro array of objects that each have a mobile file name; for example
      // mobile "a.png" becomes ApiUrls.IMAGES_URL + "sliders/a.png". Missing keys leave the list
      // empty.
      JSONObject json = new JSONObject(sliders);
      if(json.has("slides_others")){
        String other = json.getString("slides_others");
        JSONObject introJson = new JSONObject(other);

        if (introJson.has("intro")) {
          String intro = introJson.getString("intro");
          JSONArray introArray = new JSONArray(intro);

          if (introArray.length() > 0) {
            for (int x = 0; x < introArray.length(); x++) {
              String mobileUrl = introArray.getJSONObject(x).getString("mobile");

              urls.add(ApiUrls.IMAGES_URL + "sliders/" + mobileUrl);
            }
          }
        }
      }
    } catch (JSONException e) {
      // A parse error is only logged: the method returns whatever URLs were collected before it,
      // possibly none, so callers get a shorter slide list rather than an exception.
      e.printStackTrace();
    }

    return urls;
  }

  /**
   * Pages over the URL list handed over in onCreate; each page is one inflated slide layout whose
   * image Glide loads from the URL at that position.
   */
  public class SlidePagerAdapter extends PagerAdapter {

    public LayoutInflater inflater;
    public ArrayList<String> slideUrls;

    public SlidePagerAdapter(ArrayList<String> urls) {
      this.slideUrls = urls;
    }

    @Override
    public int getCount() {
      return slideUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
      // Inflated with attachToRoot false and added to the container explicitly below, because a
      // PagerAdapter must place its own page in the container.
      View view = inflater.inflate(R.layout.slide_1, container, false);

      ImageView img = view.findViewById(R.id.mvp_intro_slide_one_img);
      // The placeholder image also serves as the error image, and dontAnimate stops the loaded
      // image fading in over it.
      RequestOptions options = new RequestOptions()
        .placeholder(R.mipmap.mvp_placeholder)
        .error(R.mipmap.mvp_placeholder)
        .dontAnimate();

      Glide.with(view)
        .load(slideUrls.get(position))
        .apply(options)
        .into(img);

      container.addView(view);
      // The page view itself is returned as the key object, which is why isViewFromObject is an
      // identity comparison and destroyItem casts the key back to a View to remove it.
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      View view = (View) object;
      container.removeView(view);
    }
  }
}
