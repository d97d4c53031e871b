/*
 * Shows a monthly subscription offer, with billing handled by the BillingManager that the hosting
 * MainYoga_new holds. onViewCreated binds the views and wires the buy, back and restore clicks. It
 * also requests both product prices when billing is ready, and the price callbacks reach the
 * labels through setTextOnUi. A purchase registers this fragment as the activity's
 * upgradeListener, so its result comes back through onUpgradeResult. Both a purchase and a restore
 * leave the screen by popping the back stack through "frag_upgrade", and static AppConfig flags
 * carry the purchase state to other screens.
 */
package com.veltavia.yoga.upgrade;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.billing.BillingManager;
import com.veltavia.yoga.billing.product.ProductInfo;
import com.veltavia.yoga.loading.LoadingDialog;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.upgrade.callback.UpgradeResultListener;
import com.veltavia.yoga.upgrade.callback.UpgradeStatusListener;

import java.util.List;

public class RedesigneSubscribe extends Fragment implements UpgradeResultListener, UpgradeStatusListener {


    //billing
    @BindView(R.id.priceMonth)
    TextView priceMonth;

    @BindView(R.id.trialPrice)
    TextView trialPrice;

    @BindView(R.id.buyMonth)
    LinearLayout buyMonth;

    @BindView(R.id.buyMonthSpecial)
    LinearLayout buyMonthSpecial;

    @BindView(R.id.toBack)
    ImageView toBack;

    @BindView(R.id.text_terms)
    TextView textTerms;

    /**
     * Created in onCreate; restorePurchases shows it and onUpgradeStatus dismisses it.
     */
    LoadingDialog progressHelper;
    private UpgradeStatusListener restoreCallback;
    @BindView(R.id.restoreContainer)
    RelativeLayout restoreContainer;

    /**
     * Pops every back stack entry down to and including the one named "frag_upgrade".
     */
    public void navigateToUpgrade() {
        getParentFragmentManager()
                .popBackStack("frag_upgrade", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Does nothing while getActivity() is null, or when billing reports no subscriptions and no in-app
     * purchases. restoreCallback is this fragment, so onUpgradeStatus runs at once and dismisses
     * the progress just shown.
     */
    private void restorePurchases(View view) {
        if (getActivity() == null) return;
        // The casts require the host activity to be MainYoga_new with its billingProcessor set. A
        // restore needs at least one entry in either list.
        List subsPurchases = ((MainYoga_new) getActivity()).billingProcessor.getSubscriptions();
        List inAppPurchases = ((MainYoga_new) getActivity()).billingProcessor.getInAppPurchases();
        if (subsPurchases.size() > 0 || inAppPurchases.size() > 0) {
            progressHelper.show(getActivity(), getString(R.string.restorePurchases) + "...");
            restoreCallback.onUpgradeStatus(true);
        }
    }

    /**
     * The flag is stored in the fragment arguments under the key "firstLunch".
     */
    public static RedesigneSubscribe newInstance(boolean firstLaunch) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("firstLunch", firstLaunch);
        RedesigneSubscribe redesigneSubscribe = new RedesigneSubscribe();
        redesigneSubscribe.setArguments(bundle);
        return redesigneSubscribe;
    }


    /**
     * The two queries are independent, and each callback fills its own label, so the prices may
     * arrive in either order.
     */
    private void loadPrices() {
        if (getActivity() == null) return;
        BillingManager billingProcessor = ((MainYoga_new) getActivity()).billingProcessor;
        if (billingProcessor != null) {
            billingProcessor.querySubscriptionDetails("com.veltavia.yoga.month", details -> {
                showMonthPrice(details);
            });
        }
        if (billingProcessor != null) {
            billingProcessor.querySubscriptionDetails("com.veltavia.yoga.specialmonthly", details -> {
                showTrialPrice(details);
            });
        }
    }

    private void showMonthPrice(ProductInfo productDetails) {
        if (getContext() != null) {

            // The billing price string is joined directly to the R.string.month text, with no
            // separator added.
            String priceText = productDetails.price + getContext().getResources().getString(R.string.month);
            setTextOnUi(priceMonth, priceText);
        }
    }


    private void showTrialPrice(ProductInfo productDetails) {
        if (getContext() != null) {

            // Unlike the monthly label, a slash is inserted here between the price and the trial
            // text.
            String priceText = productDetails.price + "/" + getContext().getResources().getString(R.string.after_free_7_day_ntrial_period);
            setTextOnUi(trialPrice, priceText);
        }
    }

    /**
     * Price callbacks may arrive off the main thread, so the view is only touched inside
     * runOnUiThread. Nothing is set while getActivity() is null.
     */
    private void setTextOnUi(TextView textView, String price) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                textView.setText(price);
            });
        }
    }


    /**
     * Does nothing until MainYoga_new.billingReady is set. The listener is registered before the
     * purchase starts, so the result reaches onUpgradeResult.
     */
    private void buySpecialMonthly(View view) {
        if (MainYoga_new.billingReady) {
            if (getActivity() == null) return;

            ((MainYoga_new) getActivity()).upgradeListener = this;
            ((MainYoga_new) getActivity()).billingProcessor.purchase(getActivity(), "com.veltavia.yoga.specialmonthly");
        }
    }

    /**
     * Same flow as buySpecialMonthly, for the "com.veltavia.yoga.month" product.
     */
    private void buyMonth(View view) {
        if (MainYoga_new.billingReady) {
            if (getActivity() == null) return;

            ((MainYoga_new) getActivity()).upgradeListener = this;
          ((MainYoga_new)getActivity()).billingProcessor.purchase(getActivity(), "com.veltavia.yoga.month");
        }
    }

    private void closeScreen(View view) {
        navigateToUpgrade();
    }


    @Override
    public void onUpgradeResult(Boolean isUpgrade) {
        // Navigation depends only on AppConfig.isSelected; isUpgrade itself is not read.
        if (AppConfig.isSelected) {
            navigateToUpgrade();
        }
    }


    /**
     * Sets isLoaded, so any later onResume call also navigates away.
     */
    @Override
    public void onUpgradeStatus(Boolean isPremium) {
        // Dismisses the progress shown by restorePurchases, then records the premium state in the
        // shared AppConfig flags before leaving.
        progressHelper.dismiss();
        AppConfig.isEnabled = false;
        AppConfig.isLoaded = true;
        AppConfig.isSelected = true;
        if (AppConfig.isLoaded) {
            navigateToUpgrade();
        }
        // popBackStack is asynchronous, so the fragment is still attached when getString and the
        // dialog run here.
        showPurchasedDialog(getString(R.string.congrulation), "Purchase Restored");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.progressHelper = new LoadingDialog();
        this.restoreCallback = this;

        // Logged once per fragment creation, not on each resume.
        AppConfig.logViewAppeared("Monthly offer");

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return layoutInflater.inflate(R.layout.redesigne_subscribe, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The views must be bound before the listeners below use them.
        ButterKnife.bind(this, view);

        buyMonth.setOnClickListener(
                view1 -> buyMonth(view1)
        );

        buyMonthSpecial.setOnClickListener(view1 -> buySpecialMonthly(view1));

        toBack.setOnClickListener(view1 -> closeScreen(view1));

        restoreContainer.setOnClickListener(view1 -> restorePurchases(view1));

        // Prices are requested only if billing is ready when the view is created; otherwise the
        // labels keep their layout text.
        if (MainYoga_new.billingReady) {
            loadPrices();
        }

        // Makes links in the terms text respond to taps.
        textTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isLoaded) {
            navigateToUpgrade();
        }
    }


    /**
     * title fills title_dialog and footer fills footer_txt. Back and outside touches are disabled, so only ok_exit
     * closes the dialog.
     */
    public void showPurchasedDialog(String title, String footer) {

        // Needs an attached context. The window background is made transparent, so only the
        // content of dialog_purchased is drawn.
        final Dialog dialog = new Dialog(getContext(), R.style.ActivityDialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_purchased);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ((TextView) dialog.findViewById(R.id.footer_txt)).setText(footer);
        ((TextView) dialog.findViewById(R.id.title_dialog)).setText(title);

        ((Button) dialog.findViewById(R.id.ok_exit)).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

}
