/*
 * Robolectric tests that sign in, open the dashboard and drive the rewards card, its gift, medal
 * and activity lists, the marketplace button and the shop screen. Each test starts with signIn and
 * open from AppTestSupport. It then reaches the screen under test through a menu click, a bottom
 * navigation item or a direct fragment transaction, and reads the current fragment through
 * content. A test may edit ApiServer.data before opening a screen to change what the fragments
 * receive, or edit the mvpwallet preference and reopen Rewards to change how the shopping button
 * acts. loaded reads Glide's stored request to tell which model an ImageView was given.
 */
package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import apps.smsgt.com.mvpapp.R;

import app.dialogs.GiftDialog;
import app.dialogs.GiftRewardDialog;
import app.network.ApiUrls;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.nornerel.apps.mvprewards.fragments.MarketFragment;
import com.nornerel.apps.mvprewards.fragments.MarketplaceFragment;
import com.nornerel.apps.mvprewards.fragments.RewardsFragment;
import com.nornerel.apps.mvprewards.fragments.ShopFragment;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RewardsShopTest extends AppTestSupport {

    /** Opens Rewards from the toolbar menu and waits for its two calls. */
    static RewardsFragment openRewards(DashboardActivity activity) {
        // The toolbar's settings item is what leads to Rewards; the new fragment is then taken
        // from the dashboard content.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        RewardsFragment rewards = (RewardsFragment) content(activity);
        // The adapter and the closed dialog are checked together, so a caller never sees one load
        // finished while the other is still pending.
        await(() -> rewards.transactionAdapter != null && !rewards.progressDialog.isShowing());
        return rewards;
    }

    /** What Glide was asked to load into the view. */
    static Object loaded(ImageView view) throws Exception {
        // A new target on the same view returns the request Glide keeps on that view; if no load
        // was started into it, getRequest gives null and the next line throws.
        Object request = new DrawableImageViewTarget(view).getRequest();
        // getDeclaredField looks only at the request's own class, so this depends on that class
        // declaring model itself rather than inheriting it.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        // The object keeps the type passed to load, so callers compare it with a URL String or
        // with a resource id, which assertEquals boxes to Integer.
        return model.get(request);
    }

    @Test
    public void rewardsOpensOnTheCardAndItsButtonsSwitchThePicture() throws Exception {
        signIn();
        DashboardActivity activity = open();
        RewardsFragment rewards = openRewards(activity);
        // The layout holds the card tab's look: its picture, caption and three buttons with icons.
        assertTrue(rewards.cardImg.getDrawable() != null);
        assertEquals("Show this card to enjoy exclusive privileges", rewards.cardTitle.getText().toString());
        for (ImageView button : rewards.imageButton) {
            assertTrue(button.getDrawable() != null && button.getBackground() != null);
        }
        assertEquals("Juan Cruz", rewards.cardName.getText().toString());
        assertEquals("MVP Rewards ID: " + MSISDN, rewards.cardMsisdn.getText().toString());
        assertEquals("Member since: January 2024", rewards.cardSubscriptionDate.getText().toString());
        assertEquals(View.VISIBLE, rewards.walletLayout.getVisibility());
        assertEquals(View.VISIBLE, rewards.marketplaceButton.getVisibility());

        // Buttons are indexed card 0, barcode 1, QR code 2. The barcode and QR pictures are
        // USER_IMAGES_URL + MSISDN + a fixed suffix, so with MSISDN 639171234567 the barcode is
        // that URL followed by 639171234567_barcode.jpg.
        rewards.imageButton.get(1).performClick();
        assertEquals("Show this barcode to enjoy exclusive privileges", rewards.cardTitle.getText().toString());
        assertEquals(ApiUrls.USER_IMAGES_URL + MSISDN + "_barcode.jpg", loaded(rewards.cardImg));
        assertEquals(View.GONE, rewards.cardName.getVisibility());
        rewards.imageButton.get(2).performClick();
        assertEquals("Show this QRcode to enjoy exclusive privileges", rewards.cardTitle.getText().toString());
        assertEquals(ApiUrls.USER_IMAGES_URL + MSISDN + "_qrcode.png", loaded(rewards.cardImg));
        // Back on the card, the model is a mipmap resource id rather than a URL, and the name
        // hidden by the barcode tab shows again.
        rewards.imageButton.get(0).performClick();
        assertEquals("Show this card to enjoy exclusive privileges", rewards.cardTitle.getText().toString());
        assertEquals(R.mipmap.bronze_card_updated, loaded(rewards.cardImg));
        assertEquals(View.VISIBLE, rewards.cardName.getVisibility());

        // Its argument names the tab it starts on.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.dashboard_content, RewardsFragment.newInstance("qrcode", "")).commitNow();
        // commitNow runs the replace at once, so the new fragment's view is built when content
        // reads it; the qrcode argument alone gives the QR caption, with no click.
        RewardsFragment startedOnQr = (RewardsFragment) content(activity);
        assertEquals("Show this QRcode to enjoy exclusive privileges", startedOnQr.cardTitle.getText().toString());
    }

    @Test
    public void rewardsListsWalletGiftsMedalsAndActivity() throws Exception {
        signIn();
        DashboardActivity activity = open();
        RewardsFragment rewards = openRewards(activity);
        // These two wallet values are passed on as the marketplace's arguments, which the shopping
        // button test checks.
        assertEquals("wallet.png", rewards.partnerLogo);
        assertEquals("mvpr", rewards.partnerName);
        // The rebate shows two decimals; the points date leaves month and day unpadded.
        assertEquals("1500", rewards.tvPoints.getText().toString());
        assertEquals("25.00", rewards.tvRebates.getText().toString());
        assertEquals("As of: 1/12/2026", rewards.tvPointsDate.getText().toString());

        // Rows are read through view holders, which exist only once the RecyclerViews have laid
        // out, so idle runs first; otherwise findViewHolderForAdapterPosition gives null.
        idle();
        View gift = rewards.giftRecycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(1, rewards.giftAdapter.getItemCount());
        assertEquals("Free coffee", text(gift, R.id.list_item_giftrewards_title));
        // The gift date is zero padded, a different pattern from the unpadded points date above.
        assertEquals("02/19/2026", text(gift, R.id.list_item_giftrewards_date));
        // With three medals the medal row is visible; the empty-data test shows it GONE when there
        // are none.
        assertEquals(3, rewards.medalAdapter.getItemCount());
        assertEquals(View.VISIBLE, rewards.rewardMedalLayout.getVisibility());
        // Latest first, the rebates in pesos.
        assertEquals(2, rewards.transactionAdapter.getItemCount());
        View latest = rewards.accountTransaction.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Meralco bill rebate", text(latest, R.id.mvp_enrolled_partner_transaction_list_item_name));
        // The latest row carries the Php prefix; the earlier row's amount has no prefix, so the
        // two rows are formatted differently.
        assertEquals("Php 25.50", text(latest, R.id.mvp_enrolled_partner_transaction_list_item_status));
        assertEquals("1/12/2026", text(latest, R.id.mvp_enrolled_partner_transaction_list_item_date));
        View earlier = rewards.accountTransaction.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("100.00", text(earlier, R.id.mvp_enrolled_partner_transaction_list_item_status));

        // The gift's details.
        gift.findViewById(R.id.list_item_giftrewards_btn).performClick();
        idle();
        // The details dialog is found by its tag giftDetail; the cast fails if another fragment
        // type holds that tag. Its image model is a full URL string.
        GiftRewardDialog details = (GiftRewardDialog) activity.getSupportFragmentManager().findFragmentByTag("giftDetail");
        assertEquals("Free coffee", details.titleText.getText().toString());
        assertEquals("One free brewed coffee at Cafe Verde.", details.descText.getText().toString());
        assertEquals("https://portal.loyalty-hub.example/public/MVP/gift/coffee.png", loaded(details.imageView));
    }

    @Test
    public void rewardsWithNothingAwardedShowsTheEmptyRows() throws Exception {
        signIn();
        // JSONObject.put returns the same object, so the three puts chain. The arrays are emptied
        // before open, so every request made after this receives no gifts, activities or badges.
        ApiServer.data.put("awardedGifts", new JSONArray()).put("activities", new JSONArray()).put("badges", new JSONArray());
        DashboardActivity activity = open();
        RewardsFragment rewards = openRewards(activity);
        idle();
        // With no gifts the adapter still reports one item: showGifts is false and that row is a
        // placeholder, so the count alone does not show emptiness.
        assertFalse(rewards.giftAdapter.showGifts);
        assertEquals(1, rewards.giftAdapter.getItemCount());
        assertEquals(View.GONE, rewards.rewardMedalLayout.getVisibility());
        // The activity list likewise holds one placeholder row, whose no_items text is checked.
        View none = rewards.accountTransaction.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("No activities at this time", text(none, R.id.no_items));
    }

    @Test
    public void medalOnRewardsOpensItsGiftsAndClosingReloadsRewards() throws Exception {
        signIn();
        DashboardActivity activity = open();
        RewardsFragment rewards = openRewards(activity);
        // A condition that is always true only lets frames pass, so the medal list is laid out
        // before its first holder is read.
        awaitFrames(() -> true);
        rewards.medalRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        awaitFrames(() -> activity.getSupportFragmentManager().findFragmentByTag("gifts") != null);
        GiftDialog gifts = (GiftDialog) activity.getSupportFragmentManager().findFragmentByTag("gifts");
        // The dialog opened by the first medal holds three offer ids.
        assertEquals(3, gifts.offerIds.size());

        // The old adapter is kept so that a reload can be told apart: closing the dialog must put
        // a new giftAdapter in place and load the three medals again.
        Object before = rewards.giftAdapter;
        gifts.getDialog().findViewById(R.id.mvp_custom_gift_dialog_close_btn).performClick();
        awaitFrames(() -> rewards.giftAdapter != before && rewards.medalAdapter.medals.size() == 3);
    }

    @Test
    public void shoppingButtonOpensTheWalletsMarketplaceOrTheRedeemTab() throws Exception {
        signIn();
        DashboardActivity activity = open();
        // The wallet's logo, name and points reach MarketplaceFragment as its arguments param1,
        // param2 and param3.
        openRewards(activity).marketplaceButton.performClick();
        MarketplaceFragment market = (MarketplaceFragment) content(activity);
        assertEquals("wallet.png", market.getArguments().getString("param1"));
        assertEquals("mvpr", market.getArguments().getString("param2"));
        assertEquals("1500", market.getArguments().getString("param3"));

        // The saved wallet JSON is edited and written back. A market key set to 0 sends the button
        // to MarketFragment instead of the marketplace.
        JSONObject wallet = new JSONObject(prefs().getString("mvpwallet", ""));
        prefs().edit().putString("mvpwallet", wallet.put("market", 0).toString()).commit();
        // Rewards is opened again so that a new fragment reads the changed preference.
        openRewards(activity).marketplaceButton.performClick();
        assertTrue(content(activity) instanceof MarketFragment);

        // The same JSONObject still holds market, so this case has both keys; with redeem added
        // the shopping button is hidden.
        prefs().edit().putString("mvpwallet", wallet.put("redeem", 0).toString()).commit();
        RewardsFragment rewards = openRewards(activity);
        assertEquals(View.GONE, rewards.marketplaceButton.getVisibility());
    }

    /**
     * The framework's getLaunchIntentForPackage, which names the found activity's own package;
     * Robolectric's names the argument, and so fails for the null package of a web link.
     */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class FrameworkLaunchIntent extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected Intent getLaunchIntentForPackage(String packageName) {
            Intent resolve = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
            List<ResolveInfo> found = queryIntentActivities(resolve, 0);
            // Only the first match is used, and its own package and class name the launch intent;
            // with no match the result is null.
            return found.isEmpty() ? null : new Intent(resolve).setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        }
    }

    @Test
    @Config(shadows = FrameworkLaunchIntent.class)
    public void shopShowsItsSlidesAndPartnerCardsOpenTheirLinks() throws Exception {
        signIn();
        DashboardActivity activity = open();
        // Selecting this bottom navigation item puts the shop fragment in the content container.
        activity.bottomNavigationView.setSelectedItemId(R.id.navigation_shop);
        ShopFragment shop = (ShopFragment) content(activity);
        // Child 0 of the carousel is its ViewPager, and the adapter count is the number of slides:
        // two.
        assertEquals(2, ((ViewPager) shop.shopCarousel.getChildAt(0)).getAdapter().getCount());
        // Its view made again, as a return to the screen does, has the same pages.
        activity.getSupportFragmentManager().beginTransaction().detach(shop).commitNow();
        // detach destroys the view and attach builds it again, so shopCarousel here is a new view,
        // and the same count shows the slides were set up again.
        activity.getSupportFragmentManager().beginTransaction().attach(shop).commitNow();
        assertEquals(2, ((ViewPager) shop.shopCarousel.getChildAt(0)).getAdapter().getCount());

        // The second link has the member number appended, so each check is on a prefix; the
        // failure message is the actual URI.
        String[] links = {"https://isp-partner.example/plan", "https://c.lazada.com.ph/t/c.YOlh?idfa=" + MSISDN,
                "https://www.zalora.com.ph/mvprewards/?setDevice=mobile"};
        for (int i = 0; i < 3; i++) {
            shop.shopPartners.get(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the one
            // started by its own click; if a click starts nothing it gives null and the next line
            // throws.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertTrue(started.getDataString(), started.getDataString().startsWith(links[i]));
        }
        // None of the three clicks may have shown a toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
