/*
 * Shows a single-subscription upgrade screen whose product ID comes from the "typeSubscribe"
 * argument. It fills in fixed feature counts and fonts, and asks the activity's billing processor
 * for the price once billing is ready. Tapping start registers this fragment as the activity's
 * upgradeListener and starts the subscription flow for that ID. Restore checks existing purchases
 * and subscriptions, then calls onUpgradeStatus on itself through the listener field. That sets
 * shared AppConfig flags, pops the "frag_dificulty" back-stack entry and shows a confirmation
 * dialog. The arguments bundle must be set before onCreate, and the host activity must be a
 * MainYoga_new, since every billing call casts getActivity() to it.
 */
package com.veltavia.yoga.upgrade;

import android.app.Dialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.billing.listener.ProductsListener;
import com.veltavia.yoga.billing.product.ProductInfo;
import com.veltavia.yoga.loading.LoadingDialog;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.DebouncedClickListener;
import com.veltavia.yoga.upgrade.callback.UpgradeResultListener;
import com.veltavia.yoga.upgrade.callback.UpgradeStatusListener;

import java.util.List;


/**
 * Implements both callback interfaces, so the same instance can be handed to the activity as
 * upgradeListener and also reached through its own listener field.
 */
public class DifficultySubscribeFragment extends Fragment implements UpgradeResultListener, UpgradeStatusListener {
    /**
     * Product ID read from the arguments in onCreate; the purchase, the price query and the
     * restore check all use it.
     */
    private String subscribeType;
    private Typeface robotoTypeface;
    private Typeface heavyItalicTypeface;
    private Typeface boldTypeface;
    private TextView nutritionText;
    private TextView classesCountText;
    private TextView posesText;
    private ImageView coverImage;
    private RelativeLayout startButton;
    private TextView priceInfoText;
    TextView adsText;
    TextView unlockText;
    TextView freeInfoText;
    TextView classesText;
    TextView restoreSubscriptionText;
    private RelativeLayout restoreButton;
    private ImageButton backButton;
    View rootView;
    /**
     * Set to this fragment in onCreate, so the restore click ends up in this class's
     * onUpgradeStatus.
     */
    UpgradeStatusListener listener;
    /**
     * Progress dialog shown by the restore click and dismissed at the start of onUpgradeStatus.
     */
    LoadingDialog billing;
    boolean awaitingPurchase;

    public DifficultySubscribeFragment() {
        /*empty constructor*/
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billing = new LoadingDialog();
        listener = this;
        Bundle bundle = getArguments();
        // getArguments() returns null when no bundle was set, and getString would then throw, so
        // callers must pass a bundle with "typeSubscribe".
        subscribeType = bundle.getString("typeSubscribe");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView termsTextView = view.findViewById(R.id.text_terms);
        // LinkMovementMethod makes links inside the terms text respond to taps; without it they
        // render but cannot be clicked.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.subscritpion_view_single, container, false);
        posesText = rootView.findViewById(R.id.txt_poses);
        classesCountText = rootView.findViewById(R.id.txt_classes);
        nutritionText = rootView.findViewById(R.id.txt_nutrition);


        // Counts are fixed in code: "100" + "+" + the poses string gives "100+" directly followed
        // by that string, with no space, while the classes line below does insert one.
        String  posesString =  "100" + "+" + getText(R.string.posses_);

        String classesCountString = "19" + " " + getText(R.string.classes_);
        posesText.setText(posesString);
        classesCountText.setText(classesCountString);
        nutritionText.setText(getText(R.string.info_count_poses3));

        // Giving the root focus in touch mode lets it receive key events.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Fonts are loaded from the app's assets; getActivity() is non-null here because
        // onCreateView runs only while the fragment is attached.
        heavyItalicTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-UI-Text-HeavyItalic.otf");
        robotoTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SFText_Bold.otf");
        coverImage = rootView.findViewById(R.id.cover_subscription);
        Glide.with(this).load(Uri.parse("file:///android_asset/prev_exerc_img/backimageyoga.png"))
                .centerCrop().into(coverImage);

        priceInfoText = rootView.findViewById(R.id.price_info);
        startButton = rootView.findViewById(R.id.start);
        startButton.setOnClickListener(new DebouncedClickListener(){
            @Override
            public void onDebouncedClick(View v) {
                awaitingPurchase = false;

                // With billing not ready, the tap does nothing: there is no message and no retry.
                if (MainYoga_new.billingReady) {
                    // you may buy this product.
                    ((MainYoga_new) getActivity()).upgradeListener = DifficultySubscribeFragment.this;
                    ((MainYoga_new) getActivity()).billingProcessor.subscribe(getActivity(), subscribeType);
                }

            }
        });
        posesText.setTypeface(heavyItalicTypeface);
        classesCountText.setTypeface(heavyItalicTypeface);
        nutritionText.setTypeface(heavyItalicTypeface);

        backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(this::onBackClicked);
        adsText = rootView.findViewById(R.id.ads_txt);
        unlockText = rootView.findViewById(R.id.unlock_txt);
        classesText = rootView.findViewById(R.id.classes_txt);
         adsText .setTypeface(robotoTypeface);
         unlockText .setTypeface(robotoTypeface);
         classesText .setTypeface(robotoTypeface);
        TextView termsText = rootView.findViewById(R.id.text_terms);
        freeInfoText = rootView.findViewById(R.id.free_info);
        restoreSubscriptionText = rootView.findViewById(R.id.restore_subscription);
        freeInfoText .setTypeface(boldTypeface);
        restoreSubscriptionText .setTypeface(boldTypeface);
        restoreButton = rootView.findViewById(R.id.bt_restore);
        restoreButton.setOnClickListener(new DebouncedClickListener(){
            @Override
            public void onDebouncedClick(View v) {
                if (getActivity() != null) {
                    // Raw List from the billing processor; only its size is read.
                    final List notConsumablePurchases = ((MainYoga_new) getActivity()).billingProcessor.getInAppPurchases();
                    MainYoga_new activity = (MainYoga_new) getActivity();

                    // Restore goes ahead if any in-app purchase exists or any of four
                    // subscriptions is active: this screen's type, weekly, month or year.
                    // Otherwise the tap does nothing.
                    if (notConsumablePurchases.size() > 0
                            || activity.billingProcessor.isSubscribed(subscribeType)
                            || activity.billingProcessor.isSubscribed(AppConfig.WEEKLY_PRODUCT_ID)
                            || activity.billingProcessor.isSubscribed("com.veltavia.yoga.month")
                            || activity.billingProcessor.isSubscribed("com.veltavia.yoga.year")) {

                        billing.show(getActivity(), getString(R.string.restorePurchases) + "...");
                        // Calls onUpgradeStatus at once, on this same fragment, so the progress
                        // dialog shown just above is dismissed straight away.
                        listener.onUpgradeStatus(true);
                    }
                }

            }
        });
        // The price is only requested if billing is ready when the view is built; otherwise this
        // method does not set priceInfoText.
        if (MainYoga_new.billingReady) {

            loadPrice();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    private void onBackClicked(View v) {
        goBack();
    }
    public void goBack() {
        // Pops the "frag_dificulty" entry inclusively. The name must match the back-stack
        // entry exactly, spelling included, or nothing is popped.
        getParentFragmentManager().popBackStack("frag_dificulty", FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }


    // 0 = week, 1 = month, 2 = year
    public String getPeriodText() {
        // Reads the shared period setting. For example, 1 gives the month string, a space, then
        // the "after" string. Any value other than 0, 1 or 2 falls back to the week text.
        int subscriptionPeriod = AppConfig.subscriptionPeriod;

        if (subscriptionPeriod == 0) {
            return getResources().getString(R.string.week_after);

        }
        if (subscriptionPeriod == 1) {
            return getResources().getString(R.string.month) + " " + getResources().getString(R.string.after);

        }
        if (subscriptionPeriod == 2) {
            return getResources().getString(R.string.year) + " " + getResources().getString(R.string.after);

        }

        return getResources().getString(R.string.week_after);
    }

    private void showPriceInfo(ProductInfo productDetails) {
        try{
            // The price is joined directly to the period text with no separator. Any exception,
            // such as getResources() failing because the fragment was detached before the callback
            // arrived, is swallowed, and the text stays as it was.
            priceInfoText.setText(productDetails.price + getPeriodText());

        }catch (Exception e){

        }
    }

    private void loadPrice() {
        if (getActivity() != null) {
           try{
                ((MainYoga_new) getActivity()).billingProcessor.querySubscriptionDetails(subscribeType, new ProductsListener() {
                    @Override
                    public void onPurchaseUpdated(ProductInfo productInfo) {
                        showPriceInfo(productInfo);
                    }
                });

            }
            catch(Exception e){

            }
            }
    }

    /**
     * The Boolean is ignored. The screen closes only if AppConfig.isSelected is already set when
     * the result arrives.
     */
    @Override
    public void onUpgradeResult(Boolean isUpgraded) {
        if (AppConfig.isSelected){
            goBack();

        }

    }

    public void showPurchasedDialog(String description_title, String description_footer) {
        // Builds a dialog that cannot be cancelled, so neither back nor an outside tap closes it;
        // only the OK button dismisses it.
        final Dialog dialog = new Dialog(getContext(), R.style.ActivityDialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_purchased);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView footer=dialog.findViewById(R.id.footer_txt);
        footer.setText(description_footer);
        TextView title=dialog.findViewById(R.id.title_dialog);
        title.setText(description_title);
        Button btn_ok=dialog.findViewById(R.id.ok_exit);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    @Override
    public void onUpgradeStatus(Boolean isUpgraded) {
        // Closes the restore progress dialog, then writes the shared AppConfig flags: isEnabled
        // false, isLoaded and isSelected true.
        billing.dismiss();
        AppConfig.isEnabled = false;
        AppConfig.isLoaded =true;
        AppConfig.isSelected=true;
        // isLoaded was set just above, so goBack runs on every call.
        if (AppConfig.isLoaded){
            goBack();

        }

        // popBackStack is queued rather than run at once, so the fragment still has a context when
        // this dialog is built.
        showPurchasedDialog(getString(R.string.congrulation), "Purchase Restored");
    }
}
