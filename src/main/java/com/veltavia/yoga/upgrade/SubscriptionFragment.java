/*
 * Shows a subscription screen that offers a yearly and a monthly plan, a horizontal carousel of
 * extra workout categories, and a restore-purchase link. onCreate builds the category id and name
 * lists, and onCreateView wires the views. When the activity's static billingReady flag is set,
 * onCreateView also chains two subscription-detail queries, monthly then yearly, whose results
 * fill the price labels. A plan tap stores the chosen product id and calls the host activity's
 * billing processor, with this fragment registered as its upgradeListener. Static AppConfig flags
 * carry state across screens: a restore sets isLoaded and isSelected, and onResume pops the back
 * stack whenever isLoaded is set.
 */
package com.veltavia.yoga.upgrade;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.billing.product.ProductInfo;
import com.veltavia.yoga.loading.LoadingDialog;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.ClassCategory;
import com.veltavia.yoga.my_class.DebouncedClickListener;
import com.veltavia.yoga.upgrade.callback.UpgradeResultListener;
import com.veltavia.yoga.upgrade.callback.UpgradeStatusListener;
import com.veltavia.yoga.upgrade.adapter.CategoryAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Both callbacks are handled here: onUpgradeResult answers a purchase started by a plan tap, and
 * onUpgradeStatus answers the restore tap through restoreListener.
 */
public class SubscriptionFragment extends Fragment implements UpgradeResultListener, UpgradeStatusListener {
    private RelativeLayout infoPurchaseAnualLayout;
    private RelativeLayout infoPurchaseLayout;
    private Typeface semiBoldTypeface;
    private TextView priceInfoText,freeInfoText,free_info_anual,monthlyInfo,priceInfoAnualText,anual,procent;
    /**
     * Product id passed to subscribe; it starts as the yearly plan, matching the annual layout
     * being selected first in onCreateView.
     */
    String selectedProductId="com.veltavia.yoga.year";
    private ImageButton backButton;
    View rootView;
    ImageButton leftButton;
    ImageButton rightButton;
    private ImageView coverImage;
    /**
     * Loading dialog opened by the restore tap and dismissed in onUpgradeStatus.
     */
    LoadingDialog purchaseHelper;
    private TextView restoreText;
    private Typeface boldTypeface;
    private RecyclerView workoutsRecycler;
    /**
     * categoryNames and categoryIds are parallel lists: the name at index i labels the id at index
     * i, and CategoryAdapter reads both by the same position.
     */
    private ArrayList<String> categoryNames;
    private ArrayList<String> categoryIds;
    private CategoryAdapter categoryAdapter;

    /**
     * Greys the arrow on the side the carousel can no longer scroll toward. The end check comes
     * first, so a list too short to scroll either way shows a grey right arrow and a red left
     * arrow.
     */
    private void updateArrows(){
        if (!workoutsRecycler.canScrollHorizontally(1)){
            rightButton.setImageResource(R.drawable.arrow_right_grey);
            leftButton.setImageResource(R.drawable.arrow_left_red);
        } else if(!workoutsRecycler.canScrollHorizontally(-1)){
            leftButton.setImageResource(R.drawable.arrow_left_grey);
            rightButton.setImageResource(R.drawable.arrow_right);
        } else{
            leftButton.setImageResource(R.drawable.arrow_left_red);
            rightButton.setImageResource(R.drawable.arrow_right);
        }
    }

    /**
     * Does nothing until billing is ready. The listener is set before subscribe is called, so the
     * result is delivered to onUpgradeResult.
     */
    private void subscribeSelectedPlan() {
        if(MainYoga_new.billingReady) {
            ((MainYoga_new) getActivity()).upgradeListener = this;
            ((MainYoga_new) getActivity()).billingProcessor.subscribe(getActivity(), selectedProductId);
        }
    }

    private void onBackClicked(View view){
        openDifficulty();
    }

    /**
     * Steps back one item from the first visible position, for example from 3 to 2; at position 0
     * it only refreshes the arrows.
     */
    private void scrollPrevious(LinearLayoutManager layoutManager, View view){

        if(layoutManager.findFirstVisibleItemPosition() != 0){
            workoutsRecycler.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition()-1);
        }
        // This runs as the smooth scroll starts, so the onScrolled listener set in onCreateView
        // refreshes the arrows again while it moves.
        updateArrows();
    }
    private void scrollNext(LinearLayoutManager layoutManager, View view){
        // Stops at the last index, getItemCount() - 1, from CategoryAdapter's category count. With
        // an empty list that index is -1.
        if(layoutManager.findLastVisibleItemPosition() != categoryAdapter.getItemCount()-1){
            workoutsRecycler.smoothScrollToPosition(layoutManager.findLastVisibleItemPosition()+1);
        }
        updateArrows();

    }

    /**
     * Fills three labels: the yearly price recast per month, the monthly price as given, and the
     * full yearly price. Any exception is swallowed, so a failure stops at that step and leaves
     * the later labels unchanged.
     */
    private void updatePrices(final ProductInfo monthlyProduct, ProductInfo yearProductDetails){
        try {
                DecimalFormat df = new DecimalFormat();
                // With at most two fraction digits and none required, DecimalFormat writes whole
                // amounts without a decimal part, using the default locale's separators.
                df.setMaximumFractionDigits(2);
                String yearPriceText = yearProductDetails.priceText;
                if (yearPriceText != null) {
                    // numeric part of the price; removing it leaves the currency symbol
                    String priceNumber = yearPriceText.replaceAll("[^0-9?!\\\\.\\\\,]", "");
                    // A priceValue of 59.99 gives 59.99 / 12 = 4.99916…, which df rounds and
                    // formats as 5.
                    double monthlyPrice = yearProductDetails.priceValue / 12d;

                    // With a price text of $59.99, priceNumber is 59.99, so this builds $5/
                    // followed by the per_month_anual string.
                    yearPriceText = yearPriceText.replaceAll(priceNumber, "") + df.format(monthlyPrice) + "/" + getString(R.string.per_month_anual);
                    priceInfoAnualText.setText(yearPriceText);
                }


                priceInfoText.setText(monthlyProduct.priceText);

                // The full yearly price sits beside the per-month figure written above.
                free_info_anual.setText(yearProductDetails.priceText);
        } catch (Exception e){
        }
    }

    /**
     * Second step of the price chain: the monthly product is carried into the yearly query's
     * callback, so updatePrices receives both at once. getActivity() is checked again because this
     * runs from the first query's callback, not from onCreateView.
     */
    private void loadYearPrice(final ProductInfo monthProduct) {
        if (getActivity() != null) {
            try {
                ((MainYoga_new) getActivity()).billingProcessor.querySubscriptionDetails("com.veltavia.yoga.year", yearProduct -> updatePrices(monthProduct, yearProduct));
            } catch (Exception e){}
        }

    }

    /**
     * Starts the chain with the monthly product; the yearly query begins only inside that query's
     * callback.
     */
    private void loadPrices(){
        if (getActivity() != null) {
            try {
               ((MainYoga_new) getActivity()).billingProcessor.querySubscriptionDetails("com.veltavia.yoga.month", monthProduct -> loadYearPrice(monthProduct));

            } catch (Exception e){
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView termsText = view.findViewById(R.id.text_terms);
        // Lets links inside the terms text respond to taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Pops every back-stack entry down to and including the one named frag_dificulty; if no entry
     * has that name, nothing is popped.
     */
    public void openDifficulty() {
        getParentFragmentManager().popBackStack("frag_dificulty", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onUpgradeResult(Boolean result) {
        // The decision rests on AppConfig.isSelected alone, which onUpgradeStatus sets to true;
        // the result argument plays no part.
        if(AppConfig.isSelected) {
            openDifficulty();
        }
    }

    /**
     * title fills title_dialog and footer fills footer_txt. The dialog cannot be
     * cancelled by back or by an outside tap, so only the OK button closes it.
     */
    public void showPurchasedDialog(String title,  String footer) {
        final Dialog dialog = new Dialog(getContext(), R.style.ActivityDialog);
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_purchased);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView footerText = dialog.findViewById(R.id.footer_txt);
        footerText.setText(footer);
        TextView titleText = dialog.findViewById(R.id.title_dialog);
        titleText.setText(title);

        Button okButton = dialog.findViewById(R.id.ok_exit);
        okButton.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    @Override
    public void onUpgradeStatus(Boolean result) {
        // Closes the loading dialog that the restore tap opened.
        purchaseHelper.dismiss();
        AppConfig.isEnabled = false;
        // isLoaded is set just before it is checked, so openDifficulty always runs here. onResume reads
        // the same flag to leave the screen later.
        AppConfig.isLoaded = true;
        AppConfig.isSelected = true;
        if(AppConfig.isLoaded) {
            openDifficulty();
        }
        // popBackStack is asynchronous, so the fragment is still attached here and getContext()
        // still returns the activity when the dialog is built.
        showPurchasedDialog(getString(R.string.congrulation), "Purchase Restored");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment and reused for each restore.
        purchaseHelper = new LoadingDialog();
        // The restore tap in onCreateView reaches onUpgradeStatus through this field, which points
        // back at this fragment.
        restoreListener = this;

        ClassCategory category = new ClassCategory();
        categoryIds = new ArrayList<>();
        categoryNames = new ArrayList<>();
        // The two loaders give ids and names in matching order, and the three fixed entries go
        // onto both lists in the same order. If each loader returns 10 items, 14a, 15 and 16 land
        // at indices 10 to 12 next to their names.
        categoryIds.addAll(category.loadDifficultyIds(getContext()));
        categoryNames.addAll(category.loadDifficultyNames(getContext()));
        categoryIds.add("14a");
        categoryIds.add("15");
        categoryIds.add("16");
        categoryNames.add("cat_name_14n");
        categoryNames.add("cat_name_15n");
        categoryNames.add("cat_name_16n");
    }
    UpgradeStatusListener restoreListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.subscritpion_view_new, container, false);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/sfBold.otf");
        semiBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/sfSemiBold.otf");
        anual=rootView.findViewById(R.id.anual);
        coverImage = rootView.findViewById(R.id.cover_subscription);
        String folderName = "prev_exerc_img";
        Uri backUri = Uri.parse("file:///android_asset/" + folderName + "/backimageyoga.png");

        RequestBuilder<Drawable> coverRequest = Glide.with(this)
                .load(backUri)
                .centerCrop();

        coverRequest.into(coverImage);

        backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(view -> onBackClicked( view));

        infoPurchaseAnualLayout = rootView.findViewById(R.id.info_purchase_anual);
        infoPurchaseLayout = rootView.findViewById(R.id.info_purchase);
        infoPurchaseLayout.setSelected(false);
        // The annual plan starts selected to match the initial selectedProductId; the monthly
        // views are dimmed further down, once they have been looked up.
        infoPurchaseAnualLayout.setSelected(true);
        // Tapping a plan selects it and starts the purchase at once. selectedProductId is set
        // before subscribeSelectedPlan reads it. The fields used in these handlers are assigned later in
        // this method, which works because taps only arrive after it returns.
        infoPurchaseAnualLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                infoPurchaseAnualLayout.setSelected(true);
                infoPurchaseLayout.setSelected(false);
                selectedProductId = "com.veltavia.yoga.year";
                free_info_anual.setAlpha(1);
                priceInfoAnualText.setAlpha(1);
                anual.setAlpha(1);
                freeInfoText.setAlpha(0.5f);
                monthlyInfo.setAlpha(0.5f);
                priceInfoText.setAlpha(0.5f);
                subscribeSelectedPlan();
            }
        });

        infoPurchaseLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                infoPurchaseAnualLayout.setSelected(false);
                infoPurchaseLayout.setSelected(true);
                selectedProductId = "com.veltavia.yoga.month";
                free_info_anual.setAlpha(0.5f);
                priceInfoAnualText.setAlpha(0.5f);
                freeInfoText.setAlpha(1);
                monthlyInfo.setAlpha(1);
                priceInfoText.setAlpha(1);
                anual.setAlpha(0.5f);
                subscribeSelectedPlan();
            }
        });

        priceInfoText=rootView.findViewById(R.id.price_info);
        priceInfoAnualText=rootView.findViewById(R.id.price_info_anual);

        // The adapter keeps references to the lists built in onCreate, so the lists must be filled
        // before this line.
        categoryAdapter = new CategoryAdapter(getContext(), categoryIds, categoryNames);
        workoutsRecycler = rootView.findViewById(R.id.workoutsRecycle);
        // Horizontal and not reversed, so position 0 sits at the start and scrollNext moves toward
        // higher positions.
        LinearLayoutManager recyclerLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        workoutsRecycler.setLayoutManager(recyclerLayout);
        workoutsRecycler.setAdapter(categoryAdapter);

        leftButton = rootView.findViewById(R.id.left);
        rightButton = rootView.findViewById(R.id.right);
        leftButton.setOnClickListener(view -> {scrollPrevious(recyclerLayout, view);});
        rightButton.setOnClickListener(view -> {scrollNext(recyclerLayout, view);});
        // onScrolled refreshes the arrows on every scroll step, whether it comes from a swipe or
        // from the arrow buttons' smooth scrolls.
        workoutsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateArrows();
            }
        });

        procent=rootView.findViewById(R.id.procent);
        procent.setTypeface(boldTypeface);
        free_info_anual=rootView.findViewById(R.id.free_info_anual);
        free_info_anual.setTypeface(semiBoldTypeface);

        freeInfoText=rootView.findViewById(R.id.free_info);
        monthlyInfo=rootView.findViewById(R.id.monthly_info);
        freeInfoText.setTypeface(boldTypeface);
        monthlyInfo.setTypeface(boldTypeface);

        restoreText = rootView.findViewById(R.id.restore);
        restoreText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The restore runs only when the processor reports any stored subscription or an
                // active weekly, monthly or yearly plan; otherwise the tap does nothing.
                if (getActivity() != null && (((MainYoga_new) getActivity()).billingProcessor.getSubscriptions().size() > 0 ||
                        ((MainYoga_new) getActivity()).billingProcessor.isSubscribed(AppConfig.WEEKLY_PRODUCT_ID) ||
                        ((MainYoga_new) getActivity()).billingProcessor.isSubscribed("com.veltavia.yoga.month") ||
                        ((MainYoga_new) getActivity()).billingProcessor.isSubscribed("com.veltavia.yoga.year"))) {
                    purchaseHelper.show(getActivity(), getString(R.string.restorePurchases) + "...");
                    // onUpgradeStatus runs at once, on the same thread, and dismisses the loading
                    // dialog that was just shown.
                    restoreListener.onUpgradeStatus(true);
                }
            }
        });
        // Dims the monthly plan to match the initial yearly selection; these views are assigned
        // only after the click handlers above.
        freeInfoText.setAlpha(0.5f);
        monthlyInfo.setAlpha(0.5f);
        priceInfoText.setAlpha(0.5f);
        anual.setTypeface(boldTypeface);
        priceInfoAnualText.setTypeface(boldTypeface);

        // If billing is not ready yet, this fragment does not request prices at any later point.
        if(MainYoga_new.billingReady) {
            loadPrices();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isLoaded is static and this class only ever sets it to true, so after a restore every
        // later resume of this screen leaves at once.
        if(AppConfig.isLoaded) {
            openDifficulty();
        }
    }
}
