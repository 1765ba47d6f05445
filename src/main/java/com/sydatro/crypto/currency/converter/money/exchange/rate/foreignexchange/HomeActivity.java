package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.gistech.libs.countrieskit.LibCK;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.adapter.RatesAdapter;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.adapter.SpinnerAdapter;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.helper.DBManager;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.CurrencyModel;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.FavoritesModel;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.RatesModel;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.SelectedItemListener;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.sharedPreference.SharedPref;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The RatesAdapter built in initViews is given this activity. selectedItem is the
 * SelectedItemListener method here: it deletes a history row by its position in ratesList and then
 * refreshes the list through initData.
 */
public class HomeActivity extends BaseActivity implements SelectedItemListener{

    /**
     * Currency codes sent as from= and to= in every convert URL. Both start as USD and are
     * replaced with getCurrencyCode of the chosen Constants.currencyData entry when a spinner
     * selection converts. The symbol chains compare them against ten special codes such as BTC and
     * XAG.
     */
    String fromCurrency = "USD",toCurrency = "USD";
    ImageView back;
    /**
     * Per-activity guard for the from spinner. The first callback that reaches the check only
     * clears it; whether that same callback still converts depends on the static flag1, as traced
     * at the from listener.
     */
    boolean formfirstTime = true;
    /**
     * Same role as formfirstTime, for the to spinner and paired with the static flag. Both guards
     * start true in each new HomeActivity, while the static flags keep their values from earlier
     * instances.
     */
    boolean tofirstTime = true;
    /**
     * Assigned to this activity in initData and used for resources, toasts, DBManager lookups and
     * Constants.isNetworkConnected, including the checks in getCurrencyData.
     */
    Context context;
    TextView USD_TO_INR,USD_TO_AUD,USD_TO_EUR,USD_TO_GBP;
    CircleImageView fromImage,toImageView,from_flag,to_flag;
    /**
     * Only the to-spinner paths assign and read this field, creating a fresh formatter with at
     * most two fraction digits just before each request. The from paths and the Done handler
     * declare their own local df instead.
     */
    DecimalFormat df;
    /**
     * Flag keys for each side, taken from getCurrencyFlag of the chosen entry and stored as
     * flagFrom and flagTo in each history row. The flag chains map BIT, CLF, EUR, XAG, XDR, XOF,
     * XPD, XPF, XPT and SHP to bundled drawables. Any other key is cut to its first two letters,
     * lower-cased and handed to LibCK.getFlagDrawable, so the default USD becomes us.
     */
    String FromcountryCode = "USD",tocountryCode = "USD";
    EditText from_amount;
    TextView to_amount, anim_textview;
    TextView fromTextview,toTextview;
    /**
     * Suffixes written after the two amounts and saved inside rateFrom and rateTo. Each holds
     * either a currency code itself, when either side is one of the ten special codes, or the
     * result of Utils.getCurrencySymbol, which is the empty string for a code it cannot resolve.
     */
    String from_symbol = "US$",to_symbol = "US$";
    ImageView rate,exchange_rate;
    RelativeLayout rate_list,exchange_rate_layout;
    LinearLayout anim,addToFav;
    TableLayout tl;
    /**
     * One CurrencyModel per favourite base, returned by getCurrencyData. Entry i's values.get(j)
     * fills row i+1, column j+1 of the table, so a base that yields no model shortens the list.
     */
    private List<CurrencyModel> tableCurrencyList;
    LinearLayout from_spinner_layout;
    LinearLayout to_spinner_layout;
    LinearLayout from_and_to;
    /**
     * The native ad currently shown in frame_ads. refreshAd destroys the previous ad before
     * storing a new one here, and onDestroy destroys the last one.
     */
    private UnifiedNativeAd nativeAd;
    private RecyclerView rvRates;
    private RatesAdapter ratesAdapter;
    /**
     * History rows from DBManager.getHistory in reversed order. initViews hands this list to
     * RatesAdapter; insertFromRecord and insertToRecord trim it, and initData replaces the
     * reference with a freshly read list each time it runs.
     */
    private List<RatesModel> ratesList = new ArrayList<>();
    /**
     * Display strings saved in each history row. rateFrom is the digits of the entered amount
     * followed directly by from_symbol, and rateTo is the formatted result followed by to_symbol.
     * For example, amount 100 with symbol US$ and result 92.456 with symbol EUR give 100US$ and
     * 92.46EUR. Both start as 1.
     */
    private String rateFrom = "1", rateTo = "1";
    /**
     * Up to five favourites, filled once in initViews. They label the table's header and rows, and
     * their count decides which panel the exchange_rate tab shows.
     */
    private List<FavoritesModel> baseCurrencyList;
    Spinner from_spinner,to_spinner;
    TabLayout tabLayout;
    ViewPager simpleViewPager;
    FrameLayout frameLayout;
    /**
     * Static, so their values outlive this activity. Once a spinner has converted through its
     * first-selection block, a later HomeActivity starts with the flag already true, and its first
     * callback then only clears tofirstTime or formfirstTime without converting. flag belongs to
     * the to spinner and flag1 to the from spinner.
     */
    public static boolean flag = false,flag1 = false;
    /**
     * Recreated and reloaded on every initData call. The spinner handlers show it when isLoaded
     * reports true and then run their conversion from its onAdClosed instead of at once.
     */
    private InterstitialAd interstitial;
    /**
     * The convert URL most recently built by any handler; each handler reads it right after
     * writing it.
     */
    String url_str;
    /**
     * The last conversion result written by a spinner path. When the network check fails, no
     * request is made, the value stays as it was, and the display step that reads it is skipped.
     */
    double req_result;
    /**
     * Holds the bundle last passed to initData, so that selectedItem can call initData again with
     * the same bundle.
     */
    Bundle savedState;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    /**
     * Sets up the interstitial and then reloads the history. Besides the first call, the
     * conversion paths and selectedItem call it again as a refresh, so each call re-runs
     * MobileAds.initialize, builds a new InterstitialAd and starts it loading, and swaps ratesList
     * for a newly read list.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        // The completion callback is empty, so nothing here waits for initialization to finish
        // before the ad request below is made.
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        MobileAds.initialize(HomeActivity.this, getString(R.string.admob_interstitial_id));

        AdRequest request = new AdRequest.Builder().build();
        // A new InterstitialAd object replaces the previous one on every call, and loadAd starts
        // fetching right away so that isLoaded can be true by the time a spinner selection is
        // handled.
        interstitial = new InterstitialAd(HomeActivity.this);
        interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitial.loadAd(request);
        // This onAdClosed requests the next interstitial after one is dismissed. The spinner
        // handlers later replace this listener with their own, whose onAdClosed runs a conversion
        // instead; the next initData call builds a new interstitial with this listener again.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Unlike the first request, this follow-up request is built with one test device
                // id given as a literal string.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                interstitial.loadAd(adRequest);
            }
        });

        savedState = savedInstanceState;
        context = this;
        // Reads every history row through the DBManager singleton. The list is replaced, not
        // merged, so rows added or deleted since the last call are reflected.
        ratesList = DBManager.getInstance(HomeActivity.this).getHistory();
        Log.e("history_data",""+ratesList.size());
        // Newest first on every load, and that reversed order is the one insertFromRecord and
        // selectedItem index into. The adapter exists only once initViews has built it; on later
        // calls the fresh list is pushed to it.
        Collections.reverse(ratesList);
        if (ratesAdapter != null) {
            ratesAdapter.updateHistory(ratesList);
        }
    }

    /**
     * Finds the views and wires the tab toggles, the Done action on the amount field and both
     * spinners, then fills the favourites table with one blocking request per favourite. The
     * listener bodies capture savedInstanceState and pass it to initData after each stored
     * conversion.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            // The conversion and table requests in this activity open an HttpURLConnection and
            // read the reply on the main thread. permitAll lifts StrictMode's checks for this
            // thread so those calls do not fail with NetworkOnMainThreadException. StrictMode is
            // only touched above Gingerbread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // frameLayout must be assigned before refreshAd runs, because the native ad's load
        // callback adds the inflated ad view to it.
        frameLayout = findViewById(R.id.frame_ads);
        refreshAd();

        rvRates = findViewById(R.id.rvRates);

        anim = findViewById(R.id.anim);

        from_spinner_layout = findViewById(R.id.from_spinner_layout);
        to_spinner_layout = findViewById(R.id.to_spinner_layout);
        from_flag = findViewById(R.id.from_flag);
        to_flag = findViewById(R.id.to_flag);
        tl = findViewById(R.id.table);
        back = findViewById(R.id.back);
        from_amount = findViewById(R.id.from_amount);
        to_amount = findViewById(R.id.to_amount);
        anim_textview = findViewById(R.id.anim_textview);
        from_and_to = findViewById(R.id.from_and_to);

        // Appends the starting symbol to whatever text the layout gives each field, for example 1
        // becomes 1 US$. Later code strips every non-digit from from_amount before sending it, so
        // the suffix never reaches the URL.
        from_amount.setText(from_amount.getText() + " " + from_symbol);
        to_amount.setText(to_amount.getText() + " " + to_symbol);

        // Starts MainActivity and finishes this activity, so back navigation does not return to
        // this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startMain = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(startMain);
                finish();
            }
        });
        // The adapter is built once, with the list read in initData; later refreshes go through
        // updateHistory rather than a new adapter. Any exception while wiring the RecyclerView is
        // printed and setup carries on without the list.
        try {
            ratesAdapter = new RatesAdapter(ratesList, HomeActivity.this, false);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            rvRates.setLayoutManager(mLayoutManager);
            rvRates.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
            rvRates.setItemAnimator(new DefaultItemAnimator());
            rvRates.setAdapter(ratesAdapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final TextView text = findViewById(R.id.text);
        fromImage = findViewById(R.id.fromImage);
        fromTextview = findViewById(R.id.fromTextview);
        toTextview = findViewById(R.id.toTextview);
        toImageView = findViewById(R.id.toImageView);
        rate = findViewById(R.id.rate);
        rate_list = findViewById(R.id.rate_list);
        addToFav = findViewById(R.id.addToFav);
        exchange_rate_layout = findViewById(R.id.exchange_rate_layout);
        exchange_rate = findViewById(R.id.exchange_rate);
        // Start state: the table is hidden, the two tab icons mark the rates tab as selected, and
        // the history panel is shown only when ratesList has rows.
        exchange_rate_layout.setVisibility(View.GONE);
        exchange_rate.setImageResource(R.drawable.exchange_grey);
        rate.setImageResource(R.drawable.rate_list);

        if(ratesList.size() > 0){
            rate_list.setVisibility(View.VISIBLE);
        }else {
            rate_list.setVisibility(View.GONE);
        }

        // Rates tab: shows the converter and the history panel (the latter only when ratesList has
        // rows), hides the table, the scrolling prompt and the add-favourites button, and puts the
        // icons back to the rates-selected state.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ratesList.size() > 0){
                    rate_list.setVisibility(View.VISIBLE);
                }else {
                    rate_list.setVisibility(View.GONE);
                }
                exchange_rate_layout.setVisibility(View.GONE);
                exchange_rate.setImageResource(R.drawable.exchange_grey);
                rate.setImageResource(R.drawable.rate_list);
                anim.setVisibility(View.GONE);
                from_and_to.setVisibility(View.VISIBLE);
                addToFav.setVisibility(View.GONE);
            }
        });

        // Opens FavoritesActivity without finishing this one. baseCurrencyList and the table are
        // filled only in initViews.
        addToFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startFavorites = new Intent(getApplicationContext(),FavoritesActivity.class);
                startActivity(startFavorites);

            }
        });

        // Table tab: with no favourites it shows the add-favourites button and the anim panel,
        // where setSelected(true) lets a TextView set to marquee scroll; with favourites it shows
        // the table and hides the history. baseCurrencyList is filled further down in initViews,
        // which finishes on the main thread before any click can be dispatched.
        exchange_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_and_to.setVisibility(View.GONE);
                if(baseCurrencyList.size() == 0){
                    addToFav.setVisibility(View.VISIBLE);
                    rate_list.setVisibility(View.GONE);
                    exchange_rate_layout.setVisibility(View.GONE);
                    rate.setImageResource(R.drawable.rate);
                    exchange_rate.setImageResource(R.drawable.exchange_rate);
                    anim.setVisibility(View.VISIBLE);
                    Animation movingBanner  = new TranslateAnimation(700.0f, -700.0f, 0.0f, 0.0f);
                    movingBanner.setDuration(12000);
                    movingBanner.setRepeatMode(Animation.RESTART);
                    movingBanner.setRepeatCount(Animation.INFINITE);
                    anim_textview.setSelected(true);
                }else {
                    rate_list.setVisibility(View.GONE);
                    exchange_rate_layout.setVisibility(View.VISIBLE);
                    rate.setImageResource(R.drawable.rate);
                    exchange_rate.setImageResource(R.drawable.exchange_rate);
                    anim_textview.setVisibility(View.GONE);
                }
            }


        });





        // Runs a conversion when the keyboard's Done action fires on the amount field. It
        // refreshes the symbols, checks for an active network, requests convert with the digits of
        // the amount, shows the result in to_amount, rewrites from_amount, stores a history row
        // with insertFromRecord and reloads the history via initData. Returning true marks the
        // action as consumed; each failure path returns false.
        from_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {


                    try {
                        // If either side is one of these ten codes, from_symbol becomes the from
                        // code itself and to_symbol keeps its earlier value. Only when neither
                        // side matches are both symbols looked up through Utils.getCurrencySymbol.
                        // For example, USD to EUR gives from_symbol USD and leaves to_symbol
                        // unchanged.
                        if(fromCurrency.equals("BTC") || toCurrency.equals("BTC")){
                            from_symbol = fromCurrency;
                        }else if(fromCurrency.equals("CLF") || toCurrency.equals("CLF")){
                            from_symbol = fromCurrency;
                        }else if(fromCurrency.equals("EUR") || toCurrency.equals("EUR")){
                            from_symbol = fromCurrency;
                        }else if(fromCurrency.equals("XAG") || toCurrency.equals("XAG")){
                            from_symbol = fromCurrency;
                        }else if(fromCurrency.equals("XDR") || toCurrency.equals("XDR")){
                            from_symbol = fromCurrency;
                        }else if(fromCurrency.equals("XOF") || toCurrency.equals("XOF")){
                            from_symbol = fromCurrency;
                        }else if(fromCurrency.equals("XPD") || toCurrency.equals("XPD")){
                            from_symbol = fromCurrency;
                        }else if(fromCurrency.equals("XPF") || toCurrency.equals("XPF")){
                            from_symbol = fromCurrency;
                        }else if(fromCurrency.equals("XPT") || toCurrency.equals("XPT")){
                            from_symbol = fromCurrency;
                        }else if(fromCurrency.equals("SHP") || toCurrency.equals("SHP")){
                            from_symbol = fromCurrency;
                        }else{
                            from_symbol = Utils.getCurrencySymbol(fromCurrency);
                            to_symbol = Utils.getCurrencySymbol(toCurrency);
                        }


                        // Unlike the spinner handlers, which call Constants.isNetworkConnected,
                        // this path asks ConnectivityManager directly for the active network.
                        ConnectivityManager connMgr = (ConnectivityManager)
                                getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                        // A missing active network raises a toast and ends the handler, with
                        // nothing converted.
                        if (networkInfo == null) {
                            Toast.makeText(HomeActivity.this, "error", Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            // The amount is sent as its digits alone: replaceAll with \D+ removes
                            // every non-digit, so a field reading 100 US$ is sent as amount=100.
                            // The codes go in unchanged from fromCurrency and toCurrency.
                            url_str=Constants.getBaseUrl() + "convert?amount="+from_amount.getText().toString().replaceAll("\\D+","")+"&from=" + fromCurrency +"&to=" + toCurrency;

                        }

                        // Each step catches only its own checked exception and carries on. A bad
                        // URL or a failed connection leaves url, request or root null, so the next
                        // dereference throws NullPointerException, and the outer catch turns that
                        // into a false return with nothing shown or stored.
                        URL url = null;
                        try{
                            url = new URL(url_str);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        HttpURLConnection request = null;
                        try {
                            request = Constants.openConnection(url);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            request.connect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Gson's JsonParser reads the whole reply from the connection's content
                        // stream, and the numeric result member is taken from the root object. A
                        // reply that is not a JSON object, or one with no result member, throws
                        // and ends in the outer catch.
                        JsonParser jp = new JsonParser();
                        JsonElement root = null;
                        try {
                            root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        JsonObject rootobj = root.getAsJsonObject();

                        // This local hides the field req_result. The value is read as a double, so
                        // large results keep all their digits.
                        double req_result = rootobj.get("result").getAsDouble();

                        // Sets the from flag from FromcountryCode. The currency chains above test
                        // BTC, while this chain tests the flag key BIT. Any key not listed is cut
                        // to two letters, so a key shorter than two characters makes substring
                        // throw, which the outer catch handles.
                        if(FromcountryCode.equals("BIT")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));

                        }else if(FromcountryCode.equals("CLF")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));

                        }else if(FromcountryCode.equals("EUR")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
                        }else if(FromcountryCode.equals("XAG")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
                        }else if(FromcountryCode.equals("XDR")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
                        }else if(FromcountryCode.equals("XOF")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
                        }else if(FromcountryCode.equals("XPD")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
                        }else if(FromcountryCode.equals("XPF")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
                        }else if(FromcountryCode.equals("XPT")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
                        }else if(FromcountryCode.equals("SHP")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
                        }else {
                            String code = FromcountryCode.substring(0, 2).toLowerCase();
                            from_flag.setImageDrawable(LibCK.getFlagDrawable(context,code));
                        }

                        // Uses the default locale's pattern with at most two fraction digits, so a
                        // result of 1234.5678 shows as 1,234.57 in an English locale.
                        DecimalFormat df = new DecimalFormat();
                        df.setMaximumFractionDigits(2);

                        // The order matters: both amount fields are written first, then rateFrom
                        // and rateTo are built from them, then the row is inserted, and only then
                        // does initData reread the history so the new row appears. rateFrom strips
                        // the rewritten from_amount again, which leaves the same digits, since the
                        // symbols here are codes or symbols without digits.
                        try {
                            to_amount.setText(df.format(req_result) + " " + to_symbol);
                            from_amount.setText(from_amount.getText().toString().replaceAll("\\D+","") + " " + from_symbol);
                            rateFrom = from_amount.getText().toString().replaceAll("\\D+","")+from_symbol;
                            rateTo = df.format(req_result)+""+to_symbol;
                            insertFromRecord(mContext);
                            initData(savedInstanceState);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        });



        // The favourites are reversed as read, so the loop below takes them from the end of the
        // stored order.
        List<FavoritesModel> list = DBManager.getInstance(context).getAllFavorites();
        Collections.reverse(list);

        baseCurrencyList = new ArrayList<>();

        // at most the five most recent favourites
        for (int i=0;i<5;i++){
            // With three favourites, indexes 3 and 4 throw IndexOutOfBoundsException, the empty
            // catch skips them, and three entries remain. New FavoritesModel objects are built
            // from each code and flag key.
            try{
                String code = list.get(i).getCurrencyCode();
                String flag = list.get(i).getCurrencyFlag();
                baseCurrencyList.add(new FavoritesModel(code,flag));
            }catch (IndexOutOfBoundsException e){
            }
        }


        // With no favourites, no request is made and the table keeps its layout contents; the
        // table tab then shows the add-favourites prompt instead.
        if (baseCurrencyList.size() > 0) {
            // Blocks the main thread for one latest request per favourite, made one after another,
            // so up to five round trips.
            tableCurrencyList = getCurrencyData(baseCurrencyList);
            // Row i needs the reply for base i, so the table is filled only when every base
            // answered.
            if(tableCurrencyList.size() == baseCurrencyList.size()){
                // The table layout must provide a header row at index 0 whose children 1..n are
                // LinearLayouts holding a CircleImageView and then a TextView, and rows 1..n that
                // are TableRows holding a CircleImageView and then n TextViews. Any other shape
                // throws ClassCastException or NullPointerException here, and that exception
                // propagates out of initViews.
                int baseCurrencyListLength = baseCurrencyList.size();

                for (int i = 0; i < baseCurrencyListLength; i++) {
                    // Row i+1 belongs to base i: child 0 is the base's flag and cell j+1 holds its
                    // rate against favourite j. For two favourites A and B, row 1 reads A's rates
                    // for A and B, and row 2 reads B's.
                    TableRow rateRow = (TableRow) tl.getChildAt(i + 1);

                    TableRow headerRow = (TableRow) tl.getChildAt(0);
                    LinearLayout layoutRow = (LinearLayout) headerRow.getChildAt(i + 1);

                    TextView tv = (TextView) layoutRow.getChildAt(1);
                    CircleImageView civ = (CircleImageView) layoutRow.getChildAt(0);

                    // Header column i+1 shows favourite i's flag and code, so header column j+1
                    // and row j+1 name the same currency.
                    if(baseCurrencyList.get(i).getCurrencyFlag().equals("BIT")){
                        civ.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));

                    }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("CLF")){
                        civ.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));

                    }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("EUR")){
                        civ.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
                    }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("XAG")){
                        civ.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
                    }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("XDR")){
                        civ.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
                    }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("XOF")){
                        civ.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
                    }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("XPD")){
                        civ.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
                    }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("XPF")){
                        civ.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
                    }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("XPT")){
                        civ.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
                    }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("SHP")){
                        civ.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
                    }else {
                        // Like the spinner handlers, the table passes the flag key's first two
                        // letters lower-cased.
                        civ.setImageDrawable(LibCK.getFlagDrawable(mContext, baseCurrencyList.get(i).getCurrencyFlag().substring(0, 2).toLowerCase()));
                    }

                    tv.setText(baseCurrencyList.get(i).getCurrencyCode());

                    TextView cell = null;

                    // On each pass the row's flag in child 0 is set again from base i, and then
                    // cell j+1 gets values.get(j), the rate string from getCurrencyData as the
                    // server sent it.
                    for (int j = 0; j < baseCurrencyListLength; j++) {

                        CircleImageView civ1 = (CircleImageView) rateRow.getChildAt(0);
                        if(baseCurrencyList.get(i).getCurrencyFlag().equals("BIT")){
                            civ1.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));

                        }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("CLF")){
                            civ1.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));

                        }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("EUR")){
                            civ1.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
                        }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("XAG")){
                            civ1.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
                        }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("XDR")){
                            civ1.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
                        }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("XOF")){
                            civ1.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
                        }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("XPD")){
                            civ1.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
                        }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("XPF")){
                            civ1.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
                        }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("XPT")){
                            civ1.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
                        }else if(baseCurrencyList.get(i).getCurrencyFlag().equals("SHP")){
                            civ1.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
                        }else {
                            civ1.setImageDrawable(LibCK.getFlagDrawable(mContext, baseCurrencyList.get(i).getCurrencyFlag().substring(0, 2).toLowerCase()));
                        }

                        cell = (TextView) rateRow.getChildAt(j + 1);
                        // tableCurrencyList.get(i) matches base i only because the size check
                        // above guarantees that no base was dropped.
                        cell.setText(tableCurrencyList.get(i).getValues().get(j));

                        Log.e("row", "rowItem: pos " + j);

                    }

                    // a currency against itself sits on the diagonal
                    cell = (TextView) rateRow.getChildAt(i + 1);
                    cell.setText("1.0");

                }
            }
        }


        // Tapping anywhere on the from row opens the spinner's dropdown through performClick.
        // from_spinner is assigned just below, before any tap can be dispatched.
        from_spinner_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_spinner.performClick();
            }
        });

        from_spinner = findViewById(R.id.from_spinner);
        try {
            // Reads Spinner's private mPopup by reflection in order to size its dropdown to 800
            // pixels tall and as wide as the parent. If the field is missing, is not a
            // ListPopupWindow or cannot be read, the catch leaves the default size.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(from_spinner);

            // Set height
            popupWindow.setHeight(800);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
        }

        // The from adapter is attached after the popup sizing, whether or not that succeeds.
        SpinnerAdapter from_adapter = new SpinnerAdapter(mContext,HomeActivity.this,R.layout.fromspinner,Constants.currencyData);
        from_spinner.setAdapter(from_adapter);


        // Preselects entry 150 of Constants.currencyData before the listener is attached. The
        // spinner still reports its selection to the listener once it is laid out, and that first
        // callback is the one that formfirstTime and flag1 handle.
        from_spinner.setSelection(150);
        // Each selection either converts at once or, when an interstitial is loaded, shows the ad
        // and runs the same steps in its onAdClosed. Both paths use one gate: with flag1 false,
        // the flag1 == false block converts the first selection; after that flag1 stays true and
        // the else-if block converts each later one. Clearing formfirstTime skips a conversion
        // only when flag1 was already true on the first callback.
        from_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {

                try {


                    // position is final, so onAdClosed still converts the entry chosen before the
                    // ad opened.
                    if(interstitial.isLoaded()) {
                        interstitial.show();
                        // Replaces the listener set in initData on this interstitial, so closing
                        // this ad runs the conversion rather than loading the next ad. The
                        // initData call reached after a stored conversion builds and loads a fresh
                        // interstitial.
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                super.onAdFailedToLoad(error);
                            }

                            // Runs when the ad is dismissed, after onItemSelected has returned, so
                            // the try in that method does not enclose this body.
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();

                                if (formfirstTime) {
                                    formfirstTime = false;
                                } else if (flag1) {
                                    // Later selections on the ad path: the chosen entry's code and
                                    // flag key become the from side, and the history panel is
                                    // shown.
                                    rate_list.setVisibility(View.VISIBLE);
                                    fromCurrency = Constants.currencyData.get(position).getCurrencyCode();
                                    FromcountryCode = Constants.currencyData.get(position).getCurrencyFlag();

                                    // Same symbol rule as the Done handler: a special code on
                                    // either side sets from_symbol to fromCurrency and leaves
                                    // to_symbol alone; otherwise both come from Utils.
                                    if (fromCurrency.equals("BTC") || toCurrency.equals("BTC")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP")) {
                                        from_symbol = fromCurrency;
                                    } else {
                                        from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                        to_symbol = Utils.getCurrencySymbol(toCurrency);
                                    }


                                // Constants.isNetworkConnected, checked once, gates the request and
                                // the display step. Without a connection, only a toast is shown.
                                boolean status = Constants.isNetworkConnected(context);
                                if(status){
                                    // Uses the amount currently in from_amount, digits only, with
                                    // the newly chosen from code.
                                    url_str=Constants.getBaseUrl() + "convert?amount="+from_amount.getText().toString().replaceAll("\\D+","")+"&from=" + fromCurrency +"&to=" + toCurrency;

                                    URL url = null;
                                    try{
                                        url = new URL(url_str);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }
                                    HttpURLConnection request = null;
                                    try {
                                        request = Constants.openConnection(url);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        request.connect();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    JsonParser jp = new JsonParser();
                                    JsonElement root = null;
                                    try {
                                        root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    JsonObject rootobj = root.getAsJsonObject();

                                    // Written to the field, so the display step below reads the
                                    // newest value.
                                    req_result = rootobj.get("result").getAsDouble();
                                }else{
                                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                                }

                                    // Runs whether or not a request was made, so the from flag
                                    // follows the new selection even offline.
                                    if(FromcountryCode.equals("BIT")){
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));

                                    }else if(FromcountryCode.equals("CLF")){
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));

                                    }else if(FromcountryCode.equals("EUR")){
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
                                    }else if(FromcountryCode.equals("XAG")){
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
                                    }else if(FromcountryCode.equals("XDR")){
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
                                    }else if(FromcountryCode.equals("XOF")){
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
                                    }else if(FromcountryCode.equals("XPD")){
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
                                    }else if(FromcountryCode.equals("XPF")){
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
                                    }else if(FromcountryCode.equals("XPT")){
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
                                    }else if(FromcountryCode.equals("SHP")){
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
                                    }else {
                                        String code = FromcountryCode.substring(0, 2).toLowerCase();
                                        from_flag.setImageDrawable(LibCK.getFlagDrawable(context, code));
                                    }


                                    DecimalFormat df = new DecimalFormat();
                                    df.setMaximumFractionDigits(2);

                                    // The display and storage steps run only when the network
                                    // check passed, in the same order as in the Done handler: the
                                    // fields, then rateFrom and rateTo, then insertFromRecord,
                                    // then initData.
                                    if (status) try {
                                        to_amount.setText(df.format(req_result) +" "+ to_symbol);
                                        from_amount.setText(from_amount.getText().toString().replaceAll("\\D+", "") + " " + from_symbol);
                                        rateFrom = from_amount.getText().toString().replaceAll("\\D+", "") + from_symbol;
                                        rateTo = df.format(req_result) + "" + to_symbol;
                                        insertFromRecord(mContext);
                                        initData(savedInstanceState);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }



                                }



                                // First conversion while flag1 is false: it runs in the same
                                // callback that cleared formfirstTime, so the initial selection
                                // converts without needing a second pick.
                                if (flag1 == false) {

                                    rate_list.setVisibility(View.VISIBLE);
                                    fromCurrency = Constants.currencyData.get(position).getCurrencyCode();
                                    FromcountryCode = Constants.currencyData.get(position).getCurrencyFlag();

                                    if (fromCurrency.equals("BTC") || toCurrency.equals("BTC")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT")) {
                                        from_symbol = fromCurrency;
                                    } else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP")) {
                                        from_symbol = fromCurrency;
                                    } else {
                                        from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                        to_symbol = Utils.getCurrencySymbol(toCurrency);
                                    }


                                    // Declared in this block's own scope. Offline, only a toast
                                    // appears; the flag below still changes and nothing is stored.
                                    boolean status = Constants.isNetworkConnected(context);
                                    if (status) {
                                        url_str = Constants.getBaseUrl() + "convert?amount=" + from_amount.getText().toString().replaceAll("\\D+", "") + "&from=" + fromCurrency + "&to=" + toCurrency;

                                        URL url = null;
                                        try {
                                            url = new URL(url_str);
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        }
                                        HttpURLConnection request = null;
                                        try {
                                            request = Constants.openConnection(url);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            request.connect();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        JsonParser jp = new JsonParser();
                                        JsonElement root = null;
                                        try {
                                            root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        JsonObject rootobj = root.getAsJsonObject();

                                        req_result = rootobj.get("result").getAsDouble();
                                    } else {
                                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                                    }

                                    // Same flag-key mapping as the other from paths.
                                    if (FromcountryCode.equals("BIT")) {
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));

                                    } else if (FromcountryCode.equals("CLF")) {
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));

                                    } else if (FromcountryCode.equals("EUR")) {
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
                                    } else if (FromcountryCode.equals("XAG")) {
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
                                    } else if (FromcountryCode.equals("XDR")) {
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
                                    } else if (FromcountryCode.equals("XOF")) {
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
                                    } else if (FromcountryCode.equals("XPD")) {
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
                                    } else if (FromcountryCode.equals("XPF")) {
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
                                    } else if (FromcountryCode.equals("XPT")) {
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
                                    } else if (FromcountryCode.equals("SHP")) {
                                        from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
                                    } else {
                                        String code = FromcountryCode.substring(0, 2).toLowerCase();
                                        from_flag.setImageDrawable(LibCK.getFlagDrawable(context, code));
                                    }


                                    DecimalFormat df = new DecimalFormat();
                                    df.setMaximumFractionDigits(2);

                                    // Stores through insertFromRecord and refreshes through
                                    // initData, like the other from paths.
                                    if (status) try {
                                        to_amount.setText(df.format(req_result) + " " + to_symbol);
                                        from_amount.setText(from_amount.getText().toString().replaceAll("\\D+", "") + " " + from_symbol);
                                        rateFrom = from_amount.getText().toString().replaceAll("\\D+", "") + from_symbol;
                                        rateTo = df.format(req_result) + "" + to_symbol;
                                        insertFromRecord(mContext);
                                        initData(savedInstanceState);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Set at the end of each ad-path callback. Nothing in this class
                                // sets it back to false, so the flag1 == false block runs once per
                                // process unless other code resets the field.
                                flag1 = true;
                            }
                        });
                    }else {



                    // No interstitial is loaded: the same gate runs immediately, inside this
                    // method's try.
                    if (formfirstTime) {
                        formfirstTime = false;
                    } else if (flag1) {
                        rate_list.setVisibility(View.VISIBLE);
                        fromCurrency = Constants.currencyData.get(position).getCurrencyCode();
                        FromcountryCode = Constants.currencyData.get(position).getCurrencyFlag();

                        if (fromCurrency.equals("BTC") || toCurrency.equals("BTC")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP")) {
                            from_symbol = fromCurrency;
                        } else {
                            from_symbol = Utils.getCurrencySymbol(fromCurrency);
                            to_symbol = Utils.getCurrencySymbol(toCurrency);
                        }




                        boolean status = Constants.isNetworkConnected(context);
                        if(status){
                            url_str=Constants.getBaseUrl() + "convert?amount="+from_amount.getText().toString().replaceAll("\\D+","")+"&from=" + fromCurrency +"&to=" + toCurrency;

                            URL url = null;
                            try{
                                url = new URL(url_str);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            HttpURLConnection request = null;
                            try {
                                request = Constants.openConnection(url);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                request.connect();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            JsonParser jp = new JsonParser();
                            JsonElement root = null;
                            try {
                                root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            JsonObject rootobj = root.getAsJsonObject();

                            req_result = rootobj.get("result").getAsDouble();
                        }else{
                            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                        }

                        if(FromcountryCode.equals("BIT")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));

                        }else if(FromcountryCode.equals("CLF")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));

                        }else if(FromcountryCode.equals("EUR")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
                        }else if(FromcountryCode.equals("XAG")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
                        }else if(FromcountryCode.equals("XDR")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
                        }else if(FromcountryCode.equals("XOF")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
                        }else if(FromcountryCode.equals("XPD")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
                        }else if(FromcountryCode.equals("XPF")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
                        }else if(FromcountryCode.equals("XPT")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
                        }else if(FromcountryCode.equals("SHP")){
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
                        }else {
                            String code = FromcountryCode.substring(0, 2).toLowerCase();
                            from_flag.setImageDrawable(LibCK.getFlagDrawable(context,code));
                        }

                        // A local formatter that hides the df field, which only the to paths use.
                        DecimalFormat df = new DecimalFormat();
                        df.setMaximumFractionDigits(2);

                        if (status) try {
                            to_amount.setText(df.format(req_result) +" "+ to_symbol);
                            from_amount.setText(from_amount.getText().toString().replaceAll("\\D+","") + " " + from_symbol);
                            rateFrom = from_amount.getText().toString().replaceAll("\\D+","")+from_symbol;
                            rateTo = df.format(req_result)+""+to_symbol;
                            insertFromRecord(mContext);
                            initData(savedInstanceState);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }

                    // First-selection block of the immediate path, matching the one inside
                    // onAdClosed.
                    if (flag1 == false) {

                        rate_list.setVisibility(View.VISIBLE);
                        fromCurrency = Constants.currencyData.get(position).getCurrencyCode();
                        FromcountryCode = Constants.currencyData.get(position).getCurrencyFlag();

                        if (fromCurrency.equals("BTC") || toCurrency.equals("BTC")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT")) {
                            from_symbol = fromCurrency;
                        } else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP")) {
                            from_symbol = fromCurrency;
                        } else {
                            from_symbol = Utils.getCurrencySymbol(fromCurrency);
                            to_symbol = Utils.getCurrencySymbol(toCurrency);
                        }



                        boolean status = Constants.isNetworkConnected(context);
                        if (status) {
                            url_str = Constants.getBaseUrl() + "convert?amount=" + from_amount.getText().toString().replaceAll("\\D+", "") + "&from=" + fromCurrency + "&to=" + toCurrency;

                            URL url = null;
                            try {
                                url = new URL(url_str);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            HttpURLConnection request = null;
                            try {
                                request = Constants.openConnection(url);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                request.connect();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            JsonParser jp = new JsonParser();
                            JsonElement root = null;
                            try {
                                root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            JsonObject rootobj = root.getAsJsonObject();

                            req_result = rootobj.get("result").getAsDouble();
                        } else {
                            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                        }

                        if (FromcountryCode.equals("BIT")) {
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));

                        } else if (FromcountryCode.equals("CLF")) {
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));

                        } else if (FromcountryCode.equals("EUR")) {
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
                        } else if (FromcountryCode.equals("XAG")) {
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
                        } else if (FromcountryCode.equals("XDR")) {
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
                        } else if (FromcountryCode.equals("XOF")) {
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
                        } else if (FromcountryCode.equals("XPD")) {
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
                        } else if (FromcountryCode.equals("XPF")) {
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
                        } else if (FromcountryCode.equals("XPT")) {
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
                        } else if (FromcountryCode.equals("SHP")) {
                            from_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
                        } else {
                            String code = FromcountryCode.substring(0, 2).toLowerCase();
                            from_flag.setImageDrawable(LibCK.getFlagDrawable(context, code));
                        }


                        DecimalFormat df = new DecimalFormat();
                        df.setMaximumFractionDigits(2);

                        if (status) try {
                            to_amount.setText(df.format(req_result) + " " + to_symbol);
                            from_amount.setText(from_amount.getText().toString().replaceAll("\\D+", "") + " " + from_symbol);
                            rateFrom = from_amount.getText().toString().replaceAll("\\D+", "") + from_symbol;
                            rateTo = df.format(req_result) + "" + to_symbol;
                            insertFromRecord(mContext);
                            initData(savedInstanceState);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // flag1 also becomes true after an immediate callback, including one that only
                    // cleared formfirstTime.
                    flag1 = true;

                }






                } catch (NullPointerException e) {
                    // Catches failures of the immediate path only. The stack trace is printed, the
                    // spinner keeps the new selection, and the amount fields keep their earlier
                    // text.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }




            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Tapping the to row opens its dropdown; to_spinner is assigned just below.
        to_spinner_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                to_spinner.performClick();
            }
        });

        to_spinner = findViewById(R.id.to_spinner);
        try {
            // Same reflective sizing as the from spinner, but only the height is set, so the to
            // dropdown keeps its default width.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(to_spinner);

            // Set height
            popupWindow.setHeight(800);
        }
        catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
        }



        // Uses the same currency list with a different item layout and no preselection, so the
        // first selection this spinner reports is entry 0.
        SpinnerAdapter to_adapter = new SpinnerAdapter(mContext,HomeActivity.this,R.layout.spinner_item,Constants.currencyData);
        to_spinner.setAdapter(to_adapter);
        // Mirrors the from listener, using tofirstTime and the static flag. It updates toCurrency
        // and tocountryCode, sets to_symbol, converts the amount in from_amount, writes only
        // to_amount and stores the row with insertToRecord. Unlike the from paths, it leaves
        // from_amount's text unchanged.
        to_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                try {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    // Replaces the interstitial's listener as the from side does, deferring the
                    // conversion to this ad's onAdClosed.
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            super.onAdFailedToLoad(error);
                        }

                        @Override
                        public void onAdClosed() {
                            // Runs after onItemSelected has returned, outside the try in that
                            // method.
                            super.onAdClosed();
                                // This works like formfirstTime on the from side: later
                                // callbacks convert here while flag is true.
                                if (tofirstTime) {
                                    tofirstTime = false;
                                } else if (flag) {
                                    rate_list.setVisibility(View.VISIBLE);
                                    toCurrency = Constants.currencyData.get(position).getCurrencyCode();
                                    tocountryCode = Constants.currencyData.get(position).getCurrencyFlag();

                                    // Mirrors the from rule: a special code on either side sets
                                    // to_symbol to toCurrency and leaves from_symbol alone;
                                    // otherwise both symbols come from Utils. For example, USD to
                                    // XAG gives to_symbol XAG.
                                    if (fromCurrency.equals("BTC") || toCurrency.equals("BTC")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP")) {
                                        to_symbol = toCurrency;
                                    } else {
                                        from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                        to_symbol = Utils.getCurrencySymbol(toCurrency);
                                    }

                                        ConnectivityManager connMgr = (ConnectivityManager)
                                                getSystemService(Context.CONNECTIVITY_SERVICE);
                                        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                                    // Constants.isNetworkConnected decides both the request and
                                    // the later display step for this callback.
                                    boolean status = Constants.isNetworkConnected(context);
                                    if (status) {
                                        url_str = Constants.getBaseUrl() + "convert?&amount=" + from_amount.getText().toString().replaceAll("\\D+", "") + "&from=" + fromCurrency + "&to=" + toCurrency;

                                        URL url = null;
                                        try {
                                            url = new URL(url_str);
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        }
                                        HttpURLConnection request = null;
                                        try {
                                            request = Constants.openConnection(url);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            request.connect();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        JsonParser jp = new JsonParser();
                                        JsonElement root = null;
                                        try {
                                            root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        // Assigns the df field that the display step reads. It is
                                        // created only when the network check passed, and the
                                        // display step runs only in that case too.
                                        df = new DecimalFormat();
                                        df.setMaximumFractionDigits(2);
                                        JsonObject rootobj = root.getAsJsonObject();

                                        req_result = rootobj.get("result").getAsDouble();
                                    } else {
                                        Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                                    }

                                    // Sets the to flag from tocountryCode with the same key
                                    // mapping as the from flag, whether or not a request was made.
                                    if (tocountryCode.equals("BIT")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));

                                    } else if (tocountryCode.equals("CLF")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));

                                    } else if (tocountryCode.equals("EUR")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
                                    } else if (tocountryCode.equals("XAG")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
                                    } else if (tocountryCode.equals("XDR")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
                                    } else if (tocountryCode.equals("XOF")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
                                    } else if (tocountryCode.equals("XPD")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
                                    } else if (tocountryCode.equals("XPF")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
                                    } else if (tocountryCode.equals("XPT")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
                                    } else if (tocountryCode.equals("SHP")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
                                    } else {
                                        String code = tocountryCode.substring(0, 2).toLowerCase();
                                        to_flag.setImageDrawable(LibCK.getFlagDrawable(context, code));
                                    }

                                    // Writes to_amount, rebuilds rateFrom from the digits in
                                    // from_amount with the current from_symbol, stores the pair
                                    // with insertToRecord, and then lets initData reload the
                                    // history.
                                    if (status) try {
                                        to_amount.setText(df.format(req_result) + " " + to_symbol);
                                        rateFrom = from_amount.getText().toString().replaceAll("\\D+", "") + from_symbol;
                                        rateTo = df.format(req_result) + "" + to_symbol;
                                        insertToRecord(mContext);
                                        initData(savedInstanceState);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }



                                }
                                // First selection while flag is false: it converts in the same
                                // callback that cleared tofirstTime.
                                if (flag == false) {
                                    rate_list.setVisibility(View.VISIBLE);
                                    toCurrency = Constants.currencyData.get(position).getCurrencyCode();
                                    tocountryCode = Constants.currencyData.get(position).getCurrencyFlag();

                                    if (fromCurrency.equals("BTC") || toCurrency.equals("BTC")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT")) {
                                        to_symbol = toCurrency;
                                    } else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP")) {
                                        to_symbol = toCurrency;
                                    } else {
                                        from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                        to_symbol = Utils.getCurrencySymbol(toCurrency);
                                    }

                                    boolean status = Constants.isNetworkConnected(context);
                                    if (status) {
                                        url_str = Constants.getBaseUrl() + "convert?&amount=" + from_amount.getText().toString().replaceAll("\\D+", "") + "&from=" + fromCurrency + "&to=" + toCurrency;

                                        URL url = null;
                                        try {
                                            url = new URL(url_str);
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        }
                                        HttpURLConnection request = null;
                                        try {
                                            request = Constants.openConnection(url);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            request.connect();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        JsonParser jp = new JsonParser();
                                        JsonElement root = null;
                                        try {
                                            root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // The formatter is created here too, inside the online
                                        // branch only.
                                        df = new DecimalFormat();
                                        df.setMaximumFractionDigits(2);
                                        JsonObject rootobj = root.getAsJsonObject();

                                        req_result = rootobj.get("result").getAsDouble();
                                    } else {
                                        Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                                    }

                                    // Same to-flag mapping as the later-selection block above.
                                    if (tocountryCode.equals("BIT")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));

                                    } else if (tocountryCode.equals("CLF")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));

                                    } else if (tocountryCode.equals("EUR")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
                                    } else if (tocountryCode.equals("XAG")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
                                    } else if (tocountryCode.equals("XDR")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
                                    } else if (tocountryCode.equals("XOF")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
                                    } else if (tocountryCode.equals("XPD")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
                                    } else if (tocountryCode.equals("XPF")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
                                    } else if (tocountryCode.equals("XPT")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
                                    } else if (tocountryCode.equals("SHP")) {
                                        to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
                                    } else {
                                        String code = tocountryCode.substring(0, 2).toLowerCase();
                                        to_flag.setImageDrawable(LibCK.getFlagDrawable(context, code));
                                    }

                                    // Same display and storage order as the other to paths.
                                    if (status) try {
                                        to_amount.setText(df.format(req_result) + " " + to_symbol);
                                        rateFrom = from_amount.getText().toString().replaceAll("\\D+", "") + from_symbol;
                                        rateTo = df.format(req_result) + "" + to_symbol;
                                        insertToRecord(mContext);
                                        initData(savedInstanceState);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }

                                // Nothing in this class sets flag back to false, so the
                                // first-selection block on the to side runs once per process
                                // unless other code resets it.
                                flag = true;
                        }
                    });
                }else {

                        // Immediate path, taken when no interstitial is loaded: same gate and
                        // steps as inside onAdClosed.
                        if (tofirstTime) {
                            tofirstTime = false;
                        } else if (flag) {
                            rate_list.setVisibility(View.VISIBLE);
                            toCurrency = Constants.currencyData.get(position).getCurrencyCode();
                            tocountryCode = Constants.currencyData.get(position).getCurrencyFlag();

                            // Later selections: only to_symbol follows the special-code rule;
                            // from_symbol changes only when neither side is special.
                            if (fromCurrency.equals("BTC") || toCurrency.equals("BTC")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP")) {
                                to_symbol = toCurrency;
                            } else {
                                from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                to_symbol = Utils.getCurrencySymbol(toCurrency);
                            }

                            ConnectivityManager connMgr = (ConnectivityManager)
                                    getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                            // Offline, a toast is shown, the to flag still changes below, and
                            // to_amount and the history stay as they were.
                            boolean status = Constants.isNetworkConnected(context);
                            if(status){
                                url_str=Constants.getBaseUrl() + "convert?&amount="+from_amount.getText().toString().replaceAll("\\D+","")+"&from=" + fromCurrency +"&to=" + toCurrency;

                                URL url = null;
                                try{
                                    url = new URL(url_str);
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                                HttpURLConnection request = null;
                                try {
                                    request = Constants.openConnection(url);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    request.connect();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                JsonParser jp = new JsonParser();
                                JsonElement root = null;
                                try {
                                    root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                df = new DecimalFormat();
                                df.setMaximumFractionDigits(2);
                                JsonObject rootobj = root.getAsJsonObject();

                                req_result = rootobj.get("result").getAsDouble();
                            }else{
                                Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                            }

                            // Same to-flag mapping as the ad path.
                            if(tocountryCode.equals("BIT")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));

                            }else if(tocountryCode.equals("CLF")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));

                            }else if(tocountryCode.equals("EUR")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
                            }else if(tocountryCode.equals("XAG")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
                            }else if(tocountryCode.equals("XDR")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
                            }else if(tocountryCode.equals("XOF")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
                            }else if(tocountryCode.equals("XPD")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
                            }else if(tocountryCode.equals("XPF")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
                            }else if(tocountryCode.equals("XPT")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
                            }else if(tocountryCode.equals("SHP")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
                            }else {
                                String code = tocountryCode.substring(0, 2).toLowerCase();
                                to_flag.setImageDrawable(LibCK.getFlagDrawable(context,code));
                            }

                            // Display and storage run only after a successful network check.
                            if (status) try {
                                to_amount.setText(df.format(req_result) +" "+ to_symbol);
                                rateFrom = from_amount.getText().toString().replaceAll("\\D+","")+from_symbol;
                                rateTo = df.format(req_result)+""+to_symbol;
                                insertToRecord(mContext);
                                initData(savedInstanceState);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                        }
                        // First to selection for a process, run immediately.
                        if (flag == false) {
                            rate_list.setVisibility(View.VISIBLE);
                            toCurrency = Constants.currencyData.get(position).getCurrencyCode();
                            tocountryCode = Constants.currencyData.get(position).getCurrencyFlag();

                            if (fromCurrency.equals("BTC") || toCurrency.equals("BTC")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT")) {
                                to_symbol = toCurrency;
                            } else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP")) {
                                to_symbol = toCurrency;
                            } else {
                                from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                to_symbol = Utils.getCurrencySymbol(toCurrency);
                            }

                            // Request built exactly as in the later-selection block, with the
                            // current from_amount digits.
                            boolean status = Constants.isNetworkConnected(context);
                            if(status){
                                url_str=Constants.getBaseUrl() + "convert?&amount="+from_amount.getText().toString().replaceAll("\\D+","")+"&from=" + fromCurrency +"&to=" + toCurrency;

                                URL url = null;
                                try{
                                    url = new URL(url_str);
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                                HttpURLConnection request = null;
                                try {
                                    request = Constants.openConnection(url);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    request.connect();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                JsonParser jp = new JsonParser();
                                JsonElement root = null;
                                try {
                                    root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                df = new DecimalFormat();
                                df.setMaximumFractionDigits(2);
                                JsonObject rootobj = root.getAsJsonObject();

                                req_result = rootobj.get("result").getAsDouble();
                            }else{
                                Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                            }

                            // Same to-flag mapping again.
                            if(tocountryCode.equals("BIT")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));

                            }else if(tocountryCode.equals("CLF")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));

                            }else if(tocountryCode.equals("EUR")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
                            }else if(tocountryCode.equals("XAG")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
                            }else if(tocountryCode.equals("XDR")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
                            }else if(tocountryCode.equals("XOF")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
                            }else if(tocountryCode.equals("XPD")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
                            }else if(tocountryCode.equals("XPF")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
                            }else if(tocountryCode.equals("XPT")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
                            }else if(tocountryCode.equals("SHP")){
                                to_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
                            }else {
                                String code = tocountryCode.substring(0, 2).toLowerCase();
                                to_flag.setImageDrawable(LibCK.getFlagDrawable(context,code));
                            }

                            // Same order as the other to paths: to_amount, rateFrom and rateTo,
                            // insertToRecord, then initData.
                            if (status) try {
                                to_amount.setText(df.format(req_result) +" "+ to_symbol);
                                rateFrom = from_amount.getText().toString().replaceAll("\\D+","")+from_symbol;
                                rateTo = df.format(req_result)+""+to_symbol;
                                insertToRecord(mContext);
                                initData(savedInstanceState);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // flag turns true after any immediate to callback, including one that only
                        // cleared tofirstTime.
                        flag = true;

                }
                } catch (NullPointerException e) {
                    // The stack trace is printed; the spinner keeps the new selection and
                    // to_amount keeps its previous text.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }




            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



    }

    /**
     * Stores the current rateFrom, rateTo and both flag keys as a history row. When ratesList
     * already holds 15 or more rows, the last entry, the oldest since ratesList is newest first,
     * is deleted from tbl_history and from the list before the insert, so 15 rows become 14 and
     * then 15 again. One row is removed per call, and ratesList must match the table, which
     * initData keeps true by rereading after each insert.
     */
    public long insertFromRecord(Context context){
        ContentValues cv = new ContentValues();
        cv.put("rateFrom", rateFrom);
        cv.put("rateTo", rateTo);
        cv.put("flagFrom", FromcountryCode);
        cv.put("flagTo", tocountryCode);

        // keep the history at no more than 15 entries
        if (ratesList.size() > 14) {
            DBManager.getInstance(mContext).deleteHistory("tbl_history", ratesList.get(ratesList.size() - 1).getRatesId());
            ratesList.remove(ratesList.size() - 1);
        }

        // The trim happens before the insert, so the row just added is never the one removed.
        return DBManager.getInstance(context).insert("tbl_history", null, cv);
    }

    /**
     * Same columns and trimming as insertFromRecord; the to-spinner paths call this one.
     */
    public long insertToRecord(Context context){
        ContentValues cv = new ContentValues();
        cv.put("rateFrom", rateFrom);
        cv.put("rateTo", rateTo);
        cv.put("flagFrom", FromcountryCode);
        cv.put("flagTo", tocountryCode);

        // keep the history at no more than 15 entries
        if (ratesList.size() > 14) {
            DBManager.getInstance(mContext).deleteHistory("tbl_history", ratesList.get(ratesList.size() - 1).getRatesId());
            ratesList.remove(ratesList.size() - 1);
        }

        return DBManager.getInstance(context).insert("tbl_history", null, cv);
    }

    /**
     * Builds one CurrencyModel per base currency, each holding that base's rates for every
     * favourite in baseCurrencyList order. A base whose request fails, or whose reply lacks a
     * favourite's rate, or any base while offline, adds no model, so the result can be shorter
     * than the input.
     */
    private List<CurrencyModel> getCurrencyData(List<FavoritesModel> baseCurrencyList) {
        // The result is rebuilt on each call; bases are handled one after another on the calling
        // thread.
        List<CurrencyModel> tableCurrencyList = new ArrayList<>();

        for (int i=0; i<baseCurrencyList.size(); i++) {
            ArrayList<String> values = new ArrayList<>();
            String baseCurrencyName = baseCurrencyList.get(i).getCurrencyCode();

            if(Constants.isNetworkConnected(context)){

                // For favourites USD and EUR, the requests are latest?base=USD&places=4 and then
                // latest?base=EUR&places=4, each appended to Constants.getBaseUrl().
                String urlString = Constants.getBaseUrl() + "latest?base="+baseCurrencyName+"&places=4";

                HttpURLConnection request = null;
                try {
                    URL url = new URL(urlString);
                    request = Constants.openConnection(url);
                    request.connect();

                    JsonParser jp = new JsonParser();
                    JsonElement root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                    JsonObject rootobj = root.getAsJsonObject();

                    for (int j=0; j<baseCurrencyList.size(); j++){
                        // toString on the rate element gives its JSON text, so a numeric rate such
                        // as 0.9215 becomes the string 0.9215, while a quoted value would keep its
                        // quotes.
                        String usd_rate = rootobj.get("rates").getAsJsonObject().get(baseCurrencyList.get(j).getCurrencyCode()).toString();
                        values.add(usd_rate);
                    }

                    // A model is added only after every value for this base was read, so a failure
                    // partway through adds nothing rather than a partial row.
                    CurrencyModel currencyModel = new CurrencyModel();
                    currencyModel.setValues(values);
                    tableCurrencyList.add(currencyModel);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }

            }else{
                // Offline, one toast is shown per favourite and the result stays empty, so the
                // table is left unfilled.
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }


        }
        return tableCurrencyList;
    }

    /**
     * position indexes ratesList in its newest-first order, so position 0 removes the most recent
     * conversion. The list is reread through initData, and the panel hidden once it is empty, only
     * when deleteHistory reports success.
     */
    @Override
    public void selectedItem(int position, boolean isDelete) {
        if (DBManager.getInstance(mContext).deleteHistory("tbl_history", ratesList.get(position).getRatesId())) {
            initData(savedState);
            if (ratesList.size() == 0)
                rate_list.setVisibility(View.GONE);
            else
                rate_list.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Counts calls in a shared preference and shows the interstitial on the third. A count of 0
     * saves 1 and a count of 1 saves 2, both returning false; a count of 2 or more calls
     * displayInterstitial, saves 0 and returns true. The count advances only if the caller passes
     * back the value last saved under Constants.KEY_AD_COUNT2.
     */
    private boolean showAdOnCount(int countAds){
        Log.e("AdCount",""+countAds);
        if(countAds >= 2){
            displayInterstitial();
            SharedPref.getInstance(HomeActivity.this).savePref(Constants.KEY_AD_COUNT2,0);
            return true;
        }else {
            int i = countAds + 1;
            SharedPref.getInstance(HomeActivity.this).savePref(Constants.KEY_AD_COUNT2,i);
            return false;
        }
    }

    /**
     * Shows the interstitial only when it has finished loading; otherwise nothing happens.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Destroys the native ad before the activity is torn down, so that the ad releases what it
     * holds.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Binds a loaded native ad to the inflated ad_unified_fav view. Each asset view is found by id
     * and registered with the UnifiedNativeAdView, filled from the ad, and hidden when the ad
     * lacks that asset.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // The media view shows the ad's media content. Like the asset views below, it is set to
        // disabled.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        adView.getMediaView().setEnabled(false);

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        adView.getBodyView().setEnabled(false);
        adView.getHeadlineView().setEnabled(false);
        adView.getStoreView().setEnabled(false);
        adView.getAdvertiserView().setEnabled(false);
        adView.getIconView().setEnabled(false);
        adView.getPriceView().setEnabled(false);
        adView.getStarRatingView().setEnabled(false);

        // A missing call to action uses INVISIBLE, which keeps its space in the layout, while the
        // other missing assets use GONE and give up their space.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setEnabled(false);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // With no star rating, the RatingBar is left as the layout set it; it is neither hidden
        // nor filled.
        if (nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        }

        // Like the call to action, the advertiser view is set VISIBLE explicitly when the ad has
        // an advertiser.
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, once every asset view is registered and filled, to hand the ad to the view
        // that shows it.
        adView.setNativeAd(nativeAd);


    }

    /**
     * Requests one native ad for frame_ads. On success, the previous native ad is destroyed, the
     * new one is kept in nativeAd so onDestroy can destroy it, and a newly inflated ad_unified_fav
     * view replaces whatever frameLayout held.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));
        // setRequestConfiguration is global to the ads SDK in this process, so these test device
        // ids apply to every later request, including the interstitial ones.
        List<String> testDeviceIds = Arrays.asList("5A484639AC3BD7543386680180DC8AF4", "E68A8B2900E71BFCBB88BC98DB2B7AFC", "821F22002681FF48405EDAD9777DC210");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The old ad is destroyed before the field is overwritten, since afterwards it
                // would no longer be reachable through nativeAd for onDestroy.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_fav, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                // removeAllViews comes first, so repeated loads replace the ad view instead of
                // stacking a new one beside it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });


        // The failure callback is empty: on a failed load, frame_ads keeps whatever it showed
        // before, which is nothing this code added.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();

        // A plain request; the test device ids come from the global configuration set above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Resolves currency symbols through a locale that uses each currency. The map is filled once,
     * when the class is first used, for example by the first getCurrencySymbol call.
     */
    static class Utils {

        /**
         * Maps each currency to one locale whose country uses it. When several locales share a
         * currency, the last one found is kept, because a later put replaces the value under an
         * equal key.
         */
        public static SortedMap<Currency, Locale> currencyLocaleMap;

        static {
            // Keys are ordered by their ISO code string, so this comparator, not Currency.equals,
            // decides which keys count as equal.
            currencyLocaleMap = new TreeMap<Currency, Locale>(new Comparator<Currency>() {
                public int compare(Currency c1, Currency c2) {
                    return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
                }
            });
            // Walks every locale the runtime offers. Currency.getInstance throws for a locale
            // without a supported country, and a null result makes the comparator throw during
            // put; both land in the catch, and that locale is skipped.
            for (Locale locale : Locale.getAvailableLocales()) {
                try {
                    Currency currency = Currency.getInstance(locale);
                    currencyLocaleMap.put(currency, locale);
                } catch (Exception exc) {
                    // locale without a currency
                }
            }
        }

        /**
         * Gets the currency symbol
         * @param currencyCode
         * @return currency symbol(if found) or empty string
         */
        public static String getCurrencySymbol(String currencyCode) {
            // Both outcomes, the looked-up symbol or the empty string on any exception, feed
            // from_symbol and to_symbol directly.
            Currency currency;
            try {
                // Currency.getInstance throws IllegalArgumentException for a code it does not
                // know, and the catch then returns the empty string.
                currency = Currency.getInstance(currencyCode);
                // The symbol is asked for in the mapped locale, so it is written the way that
                // locale writes it. A currency with no locale in the map gets null here; getSymbol
                // throws NullPointerException on null, and the catch returns the empty string.
                String sym = currency.getSymbol(currencyLocaleMap.get(currency));
                if (!sym.equals("")){
                    return sym;
                }else {
                    return "";
                }
            } catch (Exception exc) {
                //unknown currency
                return "";
            }
        }

    }
}
