/*
 * Shows an upgrade screen with three offers: a one-time premium product and month and year
 * subscriptions. Each offer's button registers this fragment as the activity's upgradeListener
 * before starting its billing flow. Prices for all three are queried once at view creation if
 * billing is ready, and each callback writes its price into its own text view. Restore calls
 * onUpgradeStatus through the listener field, which sets shared AppConfig flags, pops the
 * "frag_subscribe" entry and shows a confirmation dialog. onResume also pops the screen when
 * AppConfig.isLoaded is already true, and installs a back-key handler that does the same.
 */
package com.veltavia.yoga.upgrade;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.billing.listener.ProductsListener;
import com.veltavia.yoga.billing.product.ProductInfo;
import com.veltavia.yoga.loading.LoadingDialog;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.upgrade.callback.UpgradeResultListener;
import com.veltavia.yoga.upgrade.callback.UpgradeStatusListener;


/**
 * onUpgradeResult is empty here, so only onUpgradeStatus, reached by restore, changes shared state
 * or closes the screen.
 */
public class SubscribeFragment extends Fragment implements UpgradeStatusListener, UpgradeResultListener {
    private Typeface mediumTypeface;
    boolean awaitingPurchase;
    View rootView;
    RelativeLayout lifetimeButton;
    RelativeLayout monthButton;
    RelativeLayout yearButton;
    TextView startText;
    TextView getReadyText;
    TextView onlyNowText;
    TextView monthlyInfoText;
    TextView txtDay1;
    TextView lifetimePriceText;
    TextView restoreText;
    TextView txtDay2;
    TextView txtTryLabel;
    private Typeface boldTypeface;
    ImageButton backButton;
    /**
     * Set to this fragment in onCreate, so restore ends up in this class's onUpgradeStatus.
     */
    UpgradeStatusListener listener;
    /**
     * Progress dialog shown by restore and dismissed at the start of onUpgradeStatus.
     */
    LoadingDialog billing;

    public SubscribeFragment() {/*Empty constructor*/}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billing = new LoadingDialog();
        listener = this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.subscribe_layout, container, false);
        // Root focus in touch mode is what lets the key listener installed in onResume receive the
        // back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Fonts are loaded from assets; getActivity() is non-null while the view is created.
        mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/av_medium.otf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/semi.otf");
        startText = rootView.findViewById(R.id.txtStart);
        getReadyText = rootView.findViewById(R.id.txtGetReady);
        TextView lifetimeLabelText = rootView.findViewById(R.id.txt_lifetime);
        lifetimePriceText = rootView.findViewById(R.id.txt_lifetime2);
        onlyNowText = rootView.findViewById(R.id.txtOnlyNow);
        TextView monthlyLabel = rootView.findViewById(R.id.info_monthly);
        monthlyInfoText = rootView.findViewById(R.id.info_monthly2);
        txtDay1 = rootView.findViewById(R.id.txt_day1);
        txtDay2 = rootView.findViewById(R.id.txt_day2);
        TextView txtDay3 = rootView.findViewById(R.id.txt_try);
        txtTryLabel = rootView.findViewById(R.id.txt_try_);
        restoreText = rootView.findViewById(R.id.txtRestore);
        TextView termsText = rootView.findViewById(R.id.text_terms);
        startText.setTypeface(boldTypeface);
        getReadyText.setTypeface(mediumTypeface);
        lifetimePriceText.setTypeface(mediumTypeface);
        monthlyInfoText.setTypeface(mediumTypeface);
        txtTryLabel.setTypeface(mediumTypeface);
        txtDay1.setTypeface(boldTypeface);
        txtDay2.setTypeface(boldTypeface);
        onlyNowText.setTypeface(boldTypeface);
        restoreText.setTypeface(boldTypeface);
        lifetimeButton = rootView.findViewById(R.id.btn_lifetime);
        monthButton = rootView.findViewById(R.id.btn_month);
        yearButton = rootView.findViewById(R.id.btn_year);
        // The lifetime option buys the one-time premium product through purchase() rather than
        // subscribe(), and it does nothing while billing is not ready.
        lifetimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                awaitingPurchase = false;

                        // you may buy this product.
                       if (MainYoga_new.billingReady) {
                           ((MainYoga_new)getActivity()).upgradeListener=SubscribeFragment.this;
                           ((MainYoga_new)getActivity()).billingProcessor.purchase(getActivity(), AppConfig.PREMIUM_PRODUCT_ID);
                       }
                    }

        });

        // Month subscription flow; with billing not ready the tap does nothing.
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                awaitingPurchase = false;
                if (MainYoga_new.billingReady) {
                    // you may buy this product.
                    ((MainYoga_new)getActivity()).upgradeListener=SubscribeFragment.this;
                    ((MainYoga_new)getActivity()).billingProcessor.subscribe(getActivity(),"com.veltavia.yoga.month");
                }
            }
        });

        // Subscribes to the year product ID, after registering this fragment as the activity's
        // upgradeListener.
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // you may buy this product.
                ((MainYoga_new)getActivity()).upgradeListener=SubscribeFragment.this;
                ((MainYoga_new)getActivity()).billingProcessor.subscribe(getActivity(), "com.veltavia.yoga.year");
            }
        });

        backButton=rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Restore goes ahead if any in-app purchase exists or the weekly, month or year
        // subscription is active; otherwise the tap does nothing.
        restoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Restore only when something was bought before
                    if (!((MainYoga_new)getActivity()).billingProcessor.getInAppPurchases().isEmpty()||((MainYoga_new)getActivity()).billingProcessor.isSubscribed(AppConfig.WEEKLY_PRODUCT_ID)
                    ||((MainYoga_new)getActivity()).billingProcessor.isSubscribed("com.veltavia.yoga.month")||((MainYoga_new)getActivity()).billingProcessor.isSubscribed("com.veltavia.yoga.year")) {

                            billing.show(getActivity(),getString(R.string.restorePurchases)+"...");
                            // Calls onUpgradeStatus at once on this fragment, which dismisses the
                            // progress dialog just shown.
                            listener.onUpgradeStatus(true);
                    }

            }
        });
        // Prices are requested only if billing is ready when the view is built; otherwise the
        // three price views keep their initial text.
        if (MainYoga_new.billingReady) {

            loadPrices();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new key listener is set on each resume, replacing the previous one. Back on
        // ACTION_DOWN pops the screen and consumes the event; the matching ACTION_UP and every
        // other key return false, so they pass on.
        rootView.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {

                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        goBack();
                        return true;

                    }
                    return false;

                }
                return false;
            }
        } );
        // Close the screen once the purchase is active
        if (AppConfig.isLoaded){
          // isLoaded is a shared flag, set for example by onUpgradeStatus on either screen; once
          // it is true, every resume of this fragment pops it.
          goBack();

        }

    }
    public void goBack() {
        // POP_BACK_STACK_INCLUSIVE removes the "frag_subscribe" entry itself
        // along with everything above it. If no entry has that name, nothing is popped.
        getParentFragmentManager().popBackStack("frag_subscribe", FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }
    public void showPurchasedDialog(String description_title, String description_footer) {
        // Builds a dialog that cannot be cancelled by back or an outside tap; only the OK button
        // closes it.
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
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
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
        // popBackStack is queued, not run at once, so getContext() still returns the host here and
        // the dialog can be built.
        showPurchasedDialog(getString(R.string.congrulation), "Purchase Restored");
    }

    @Override
    public void onUpgradeResult(Boolean isUpgraded) {

    }

    /**
     * Three independent queries whose callbacks may arrive in any order; each callback writes only
     * its own view. One try block wraps all three, so an exception thrown by an earlier call skips
     * the ones after it.
     */
    private void loadPrices() {
            if (getActivity() != null) {
               try {

                    ((MainYoga_new) getActivity()).billingProcessor.queryInAppDetails(AppConfig.PREMIUM_PRODUCT_ID, new ProductsListener() {
                        @Override
                        public void onPurchaseUpdated(ProductInfo productInfo) {
                            showLifetimePrice(productInfo);
                        }
                    });

                    ((MainYoga_new) getActivity()).billingProcessor.querySubscriptionDetails("com.veltavia.yoga.month", new ProductsListener() {
                        @Override
                        public void onPurchaseUpdated(ProductInfo productInfo) {
                            showMonthPrice(productInfo);
                        }
                    });

                    ((MainYoga_new) getActivity()).billingProcessor.querySubscriptionDetails("com.veltavia.yoga.year", new ProductsListener() {
                        @Override
                        public void onPurchaseUpdated(ProductInfo productInfo) {
                            showYearPrice(productInfo);
                        }
                    });

                } catch (Exception e) {

                    }
                }

        }

    private void showLifetimePrice(ProductInfo productDetails) {
        try{
            // For example, a price followed by the one-time payment string. Exceptions, such as a
            // detached fragment making getResources() fail, are swallowed and the text is left
            // unchanged.
            lifetimePriceText.setText(productDetails.price
                    + getResources()
                    .getString(R.string.one_time_payment));

        }
        catch (Exception e){

        }
    }

    private void showMonthPrice(ProductInfo productDetails) {
        try{
            // The price and the month string are joined with no separator; failures leave the old
            // text in place.
            monthlyInfoText.setText(productDetails.price + getResources().getString(R.string.month));
        }
        catch (Exception e){

        }

    }

    private void showYearPrice(ProductInfo productDetails) {
        try{
            // The year price goes into txtTryLabel, the view found by R.id.txt_try_, not into
            // txtDay3.
            txtTryLabel.setText(productDetails.price + getResources().getString(R.string.year));
        }
        catch (Exception e){

        }
    }
}
