package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.New_Module;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.gistech.libs.countrieskit.LibCK;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.Constants;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.R;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.adapter.RatesAdapter1;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.adapter.SpinnerAdapter_Calculator;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.helper.DBManager;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.CurrencyModel;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.FavoritesModel;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.RatesModel;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.SelectedItemListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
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
 * Besides being the screen, the activity is the SelectedItemListener through which history rows
 * are deleted. Each side of the conversion is kept in two forms: fromCurrency and toCurrency are
 * the codes placed in request URLs, while FromcountryCode and tocountryCode are the flag codes
 * shown in the labels, used to pick flag images and stored in history rows. A spinner selection
 * changes both forms of its own side and reads the current value of the other side.
 */
public class Currency_Calculator extends AppCompatActivity implements SelectedItemListener {

    EditText input_amount;
    TextView currency_result,from_text,to_text;
    /**
     * Last converted amount. It is overwritten only by a successful parse, so after a failure or
     * while offline it still holds the previous value. The spinner callbacks display and record it
     * only when online.
     */
    double req_result;
    Spinner to_spinner;
    CircleImageView from_flag, to_flag;
    /**
     * Flag codes from getCurrencyFlag and display symbols for the two sides. The symbols are
     * appended to the shown result and to the history strings. A symbol keeps its old value
     * whenever a callback reassigns only the other one, so the shown symbol can come from an
     * earlier selection.
     */
    String FromcountryCode="USD",tocountryCode="USD",from_symbol="US$",to_symbol="US$";
    Context context;
    LinearLayout from_spinner_layout,to_spinner_layout,convert_layout,history_layout,converting_data_layout;
    RelativeLayout rate_list;
    View convert_view,history_view;
    /**
     * Holds the last request URL built by any conversion path; each path overwrites it just before
     * opening its connection, and nothing reads it afterwards except that path.
     */
    String url_str;
    private UnifiedNativeAd nativeAd;
    private List<CurrencyModel> tableCurrencyList;
    FrameLayout frameLayout;
    /**
     * Shared formatter with the pattern "#0.##": at least one integer digit and at most two
     * fraction digits, so 1234.567 formats as 1234.57 and 0.004 as 0. It uses the default locale's
     * decimal separator. The conversion paths create a new one before formatting.
     */
    DecimalFormat df;
    private RatesAdapter1 ratesAdapter;
    /**
     * History rows as last loaded by initData, in reversed order. It is the list last passed to
     * ratesAdapter.updateHistory, so a row position reported by the adapter is used as an index
     * into this list.
     */
    private List<RatesModel> ratesList1 = new ArrayList<>();
    private RecyclerView rvRates;
    /**
     * Text stored in the next history row: the normalized amount followed by from_symbol, and the
     * formatted result followed by to_symbol, with no space in between (for example "1.5EUR").
     * Both start as "1" and are rebuilt by each online spinner conversion.
     */
    private String rateFrom = "1", rateTo = "1";
    private List<FavoritesModel> baseCurrencyList;
    /**
     * Bundle last given to initData, kept so that selectedItem can call initData again after a
     * delete.
     */
    Bundle savedState;
    LinearLayout anim;
    TableLayout tl;
    Spinner from_spinner;
    /**
     * Replaced by a new instance on every InterstitialAdmob_Load call, so isLoaded() is always
     * asked of the most recently created ad.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Static, so both keep their value across instances of this activity for the life of the
     * process. flag belongs to the target spinner callback and flag1 to the source spinner
     * callback; each becomes true at the end of its first handled callback and is never reset in
     * this class.
     */
    public static boolean flag = false;
    public static boolean flag1 = false;
    /**
     * Currency codes from getCurrencyCode, placed in the from and to query parameters. Both start
     * as USD, so typing before any spinner callback has run converts USD to USD.
     */
    String fromCurrency="USD",toCurrency="USD";

    /**
     * Creates a fresh interstitial for the ad unit id from resources and starts loading it.
     * Loading is asynchronous, so isLoaded() stays false until it finishes and the spinner and
     * history handlers take their no-ad branch meanwhile. Called once from onCreate and again
     * after every closed ad and every selection handled without an ad.
     */
    public void InterstitialAdmob_Load(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(Currency_Calculator.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id)); // init Interstitial ad id
        mInterstitialAd.loadAd(adRequest);
    }

    boolean formfirstTime=false,tofirstTime=false;

    /**
     * Builds the whole screen in one pass: ad loading first, then the views, the amount watcher,
     * the history list, the tab handlers and finally the two spinners with their adapters, initial
     * selections and listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_calculator);

        // Starts the Mobile Ads SDK with an empty completion callback; the native and interstitial
        // requests below are issued right away instead of from that callback.
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        frameLayout = findViewById(R.id.fl_adplaceholder);
        // Needs frameLayout from the line above, because the native-ad callback puts the inflated
        // ad view into it.
        refreshAd();

        InterstitialAdmob_Load();

        df = new DecimalFormat("#0.##");
        convert_view=findViewById(R.id.convert_view);
        history_view=findViewById(R.id.history_view);
        rvRates=findViewById(R.id.rvRates);
        // The adapter starts on the empty ratesList1. initData later replaces that field with rows
        // from the database and pushes them through updateHistory, so the adapter must exist
        // before the first initData call, and it does.
        ratesAdapter = new RatesAdapter1(ratesList1, this, false);

        // permitAll lifts every StrictMode check for the main thread, which lets the HTTP
        // conversions in the text watcher and the spinner callbacks run there instead of failing
        // with the network-on-main-thread exception.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // setSoftInputMode replaces the whole mode, so this call overrides the one above and only
        // ADJUST_PAN, with no state flag, stays in effect.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Application context for now; the first initData call replaces this field with the
        // activity itself, and the later toasts and drawable lookups use that.
        context=getApplicationContext();
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled by onSupportNavigateUp, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        currency_result=findViewById(R.id.currency_result);
        input_amount=findViewById(R.id.input_amount);
        // Converts on every edit of the amount. The result is shown but no history row is written;
        // history rows come only from the spinner callbacks.
        input_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String in = input_amount.getText().toString();
                    // Only these four exact strings are rejected; other zero-valued text such as
                    // "00" or "0.0" goes to the server. A rejected entry only sets an error and
                    // leaves currency_result as it was.
                    if (in.equals("")) {
                        input_amount.setError("Enter some Amount");
                    } else if (in.equals("0")) {
                        input_amount.setError("Enter some Amount");
                    } else if (in.equals(".")) {
                        input_amount.setError("Enter Amount after dot");
                    } else if (in.equals("0.")) {
                        input_amount.setError("Enter Amount after dot");
                    } else {

                        // Checked on every keystroke; when offline only a toast is shown and
                        // currency_result keeps its previous text.
                        boolean status = Constants.isNetworkConnected(context);
                        if (status == true) {


                            // The typed text goes into the URL as it is, without the
                            // non-digit-to-dot rewrite that the spinner paths apply, and the
                            // currencies are whichever ones the spinner callbacks last stored.
                            url_str = Constants.getBaseUrl() + "convert?&amount=" + in + "&from=" + fromCurrency + "&to=" + toCurrency;

                            URL url = null;
                            try {
                                // On MalformedURLException url stays null and is still passed to
                                // Constants.openConnection below.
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
                            // If opening failed, request is still null and connect() throws
                            // NullPointerException, which the matching catch at the end of
                            // afterTextChanged takes, so the shown result stays unchanged.
                            try {
                                request.connect();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Parse the response into a JSON element
                            JsonParser jp = new JsonParser(); //from gson
                            JsonElement root = null;
                            try {
                                // Reads the whole reply on the UI thread; the cast expects
                                // getContent to return the response body as an InputStream. A
                                // failed read leaves root null, and getAsJsonObject then throws
                                // NullPointerException. A reply that is valid JSON but not an
                                // object throws IllegalStateException, which the final Exception
                                // catch takes.
                                root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // DecimalFormat rounds half-even by default, so 10.125 formats as
                            // 10.12 and 10.135 as 10.14 when the double holds those values
                            // exactly.
                            df = new DecimalFormat("#0.##"); // decimal formatter
                            df.setMaximumFractionDigits(2);
                            JsonObject rootobj = root.getAsJsonObject();

                            // A missing "result" key makes get() return null, so this throws
                            // NullPointerException. A JSON null makes getAsDouble throw
                            // UnsupportedOperationException. Both land in the catches at the end
                            // of afterTextChanged, and currency_result keeps its previous text.
                            // Read as a double, so a result of 123456789 keeps all its digits.
                            req_result = rootobj.get("result").getAsDouble();

                            // Shown with a space before the symbol, for example "10.12 " followed
                            // by to_symbol; the symbol comes from the last spinner callback, since
                            // this watcher never sets it.
                            currency_result.setText(df.format(req_result) + " " + to_symbol);

                        } else {
                            Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
                        }
                    }

                }catch (UnsupportedOperationException uoe) {
                    uoe.printStackTrace();
                }catch (NullPointerException uoe) {
                    uoe.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        from_text=findViewById(R.id.from_text);
        to_text=findViewById(R.id.to_text);
        from_flag=findViewById(R.id.from_flag);
        to_flag=findViewById(R.id.to_flag);
        from_spinner_layout=findViewById(R.id.from_spinner_layout);
        to_spinner_layout=findViewById(R.id.to_spinner_layout);
        convert_layout=findViewById(R.id.convert_layout);
        converting_data_layout=findViewById(R.id.converting_data_layout);
        rate_list=findViewById(R.id.rate_list);
        history_layout=findViewById(R.id.history_layout);

        // RecyclerView needs a layout manager to show any rows; a vertical LinearLayoutManager
        // lists one history entry per line.
        rvRates.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // sets the adapter
        try {
            // The adapter is attached before initData fills the list, so the first load reaches
            // the screen through updateHistory rather than through the constructor.
            rvRates.setAdapter(ratesAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Loads the saved history into the list.
        initData(savedInstanceState);

        // Switches to the converter: convert_view and the amount area become visible, history_view
        // and the history list are hidden. No ad is involved in this direction.
        convert_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                history_view.setVisibility(View.GONE);
                convert_view.setVisibility(View.VISIBLE);
                converting_data_layout.setVisibility(View.VISIBLE);
                rate_list.setVisibility(View.GONE);
            }
        });

        // The opposite switch. When an interstitial is ready it is shown first and the views
        // change only in onAdClosed; otherwise they change at once.
        history_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // The listener is attached after show(); the close event it waits for comes
                    // later, when the user dismisses the ad, so it is still received.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // The same four visibility changes as the no-ad branch below, applied
                            // once the ad is gone.
                            convert_view.setVisibility(View.GONE);
                            history_view.setVisibility(View.VISIBLE);
                            converting_data_layout.setVisibility(View.GONE);
                            rate_list.setVisibility(View.VISIBLE);

                            // The shown instance is used once, so a replacement is loaded; until
                            // it finishes, the next tap on the tab takes the no-ad branch.
                            InterstitialAdmob_Load();
                        }
                    });
                } else {
                    convert_view.setVisibility(View.GONE);
                    history_view.setVisibility(View.VISIBLE);
                    converting_data_layout.setVisibility(View.GONE);
                    rate_list.setVisibility(View.VISIBLE);
                }

            }
        });

        // The click only runs after onCreate returns, by which time from_spinner has been assigned
        // a few lines below, so tapping anywhere on the row opens the dropdown.
        from_spinner_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_spinner.performClick();
            }
        });

        from_spinner = findViewById(R.id.from_spinner);
        // getColor(int) is the Resources method without a theme argument; SRC_ATOP tints the
        // spinner background drawable white.
        from_spinner.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        try {
            // Reads Spinner's private mPopup field to resize the dropdown. In dropdown mode it
            // holds a ListPopupWindow subclass; in dialog mode the cast throws ClassCastException.
            // setAdapter follows the try, so the spinner shows the currencies even if the lookup
            // or the cast fails.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            // mPopup is private, so setAccessible is required before reading it. If the field does
            // not exist, NoSuchFieldException is caught and the dropdown keeps its default size.
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(from_spinner);

            // Set popupWindow height to 800px
            popupWindow.setHeight(800);
            // Only the source dropdown is also stretched to its parent's width; the target
            // dropdown further down sets the height alone. The height of 800 above is in pixels,
            // so its physical size depends on screen density.
            popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }

        // Both spinners use Constants.currencyData, so a spinner position is directly an index
        // into that list, which every selection callback relies on.
        SpinnerAdapter_Calculator dataAdapter = new SpinnerAdapter_Calculator(this, this, R.layout.spinner_item, Constants.currencyData);
        from_spinner.setAdapter(dataAdapter);

        // Set before the listener is attached. Spinner still reports the initial selection to
        // onItemSelected after its first layout, so the listener below runs once without user
        // action. With an empty amount that first run applies USD and sets an error, and sets flag1.
        from_spinner.setSelection(150);

        // Handles a new source currency. Each handling block repeats the same steps: store the
        // code and flag, return early with an error on an empty amount, choose the symbols, fetch
        // the conversion when online, set the flag image, then, when online, show the result,
        // normalize the amount text and write a history row. With an interstitial loaded, all of
        // this waits for onAdClosed.
        from_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // Checked on the instance created by the latest InterstitialAdmob_Load, which
                    // may still be loading.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        // position is captured by this listener, so when the ad closes it converts
                        // the selection that triggered the ad.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                            }

                            @Override
                            public void onAdClosed() {
                                // Exceptions thrown here are outside the try of onItemSelected,
                                // which has already returned by the time the ad closes.
                                super.onAdClosed();

                                // flag1 is read before the assignment at the end of this callback,
                                // so on the first handled selection the else-if below is skipped
                                // and the if (!flag1) block does the work; on every later one the
                                // else-if runs and that block is skipped. Exactly one of the two
                                // blocks handles each selection.
                                if (formfirstTime) {
                                    formfirstTime = true;
                                }
                                else if (flag1) {
                                    // position indexes Constants.currencyData directly and
                                    // must be in range for that list. The selected currency is
                                    // applied even with an empty amount, so the next amount typed
                                    // converts from it.
                                    fromCurrency = Constants.currencyData.get(position).getCurrencyCode();
                                    FromcountryCode = Constants.currencyData.get(position).getCurrencyFlag();
                                    from_text.setText(FromcountryCode);
                                    // An empty amount only shows an error, while flag1 still
                                    // becomes true at the end of the callback.
                                    if (input_amount.getText().toString().equals("")) {
                                        input_amount.setError("Input Amount");
                                    } else {

                                        // If either side is one of these ten codes, only
                                        // from_symbol changes, becoming the source code itself,
                                        // and to_symbol keeps its previous value. Otherwise both
                                        // symbols come from Utils.getCurrencySymbol, which gives
                                        // an empty string for a code it cannot resolve. Example:
                                        // USD to EUR sets from_symbol to "USD" and leaves
                                        // to_symbol as it was.
                                        if (fromCurrency.equals("BTC") || toCurrency.equals("BTC"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP"))
                                            from_symbol = fromCurrency;
                                        else {
                                            from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                            to_symbol = Utils.getCurrencySymbol(toCurrency);
                                        }


                                        boolean status = Constants.isNetworkConnected(context);
                                        if (status == true) {

                                            // Each run of non-digit characters becomes a single
                                            // dot, so "1,5" is sent as 1.5, "12.50" is unchanged
                                            // and "1,000.5" becomes 1.000.5.
                                            url_str = Constants.getBaseUrl() + "convert?amount=" + input_amount.getText().toString().replaceAll("\\D+", ".") + "&from=" + fromCurrency + "&to="+ toCurrency;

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
                                            // Parse the response into a JSON element
                                            JsonParser jp = new JsonParser(); //from gson
                                            JsonElement root = null;
                                            try {
                                                root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            JsonObject rootobj = root.getAsJsonObject();

                                            // Only a successful read replaces req_result; with no
                                            // "result" key get() returns null and this call
                                            // throws, leaving the previous value in place.
                                            req_result = rootobj.get("result").getAsDouble();

                                        } else {
                                            // When offline, req_result keeps the value from the
                                            // previous conversion, so the steps below neither
                                            // display it nor write it to history under the newly
                                            // selected codes.
                                            Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
                                        }

                                        // The flag image follows FromcountryCode: the listed codes
                                        // use bundled drawables, and any other code has its first
                                        // two letters, lower-cased, looked up by
                                        // LibCK.getFlagDrawable, so "USD" is looked up as "us".
                                        // This step runs whether or not the device was online.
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
                                            String countryCode = FromcountryCode.substring(0, 2).toLowerCase();
                                            from_flag.setImageDrawable(LibCK.getFlagDrawable(context, countryCode));
                                        }
                                        df = new DecimalFormat("#0.##"); // decimal formatter
                                        df.setMaximumFractionDigits(2);

                                        if (status == true) try {
                                            currency_result.setText(df.format(req_result) + " " + to_symbol);

                                            // setText fires the amount watcher, which sends a
                                            // second request with the same amount and currencies
                                            // and overwrites currency_result with its own reply.
                                            // When the text had no non-digit runs it is set to the
                                            // same value but still triggers the watcher.
                                            input_amount.setText(input_amount.getText().toString().replaceAll("\\D+", "."));
                                            // Example: with an amount of "1,5" and a source of
                                            // EUR, the field now reads "1.5" and rateFrom becomes
                                            // "1.5EUR", while rateTo holds the rounded result
                                            // followed by to_symbol.
                                            rateFrom = input_amount.getText().toString().replaceAll("\\D+", ".") + from_symbol;
                                            rateTo = df.format(req_result) + to_symbol;

                                            // insertFromRecord trims the list when it already
                                            // holds 15 or more rows and writes the new row, and
                                            // initData then reloads so the row appears at its
                                            // place in the reversed list.
                                            insertFromRecord(Currency_Calculator.this);
                                            initData(savedInstanceState);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Reached when flag1 is still false, which in this process is only
                                // the first handled source selection; it runs the same sequence as
                                // the block above, including the empty-amount error.
                                if (!flag1) {
                                    // calculate from
                                    fromCurrency = Constants.currencyData.get(position).getCurrencyCode();
                                    FromcountryCode = Constants.currencyData.get(position).getCurrencyFlag();
                                    from_text.setText(FromcountryCode);
                                    if (input_amount.getText().toString().equals("")) {
                                        input_amount.setError("Input Amount");
                                    } else {


                                        if (fromCurrency.equals("BTC") || toCurrency.equals("BTC"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT"))
                                            from_symbol = fromCurrency;
                                        else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP"))
                                            from_symbol = fromCurrency;
                                        else {
                                            // Both symbols are refreshed here, so a source change
                                            // can also alter the symbol shown for the unchanged
                                            // target.
                                            from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                            to_symbol = Utils.getCurrencySymbol(toCurrency);
                                        }


                                        // Connectivity is checked again for each selection,
                                        // independently of the check in the amount watcher.
                                        boolean status = Constants.isNetworkConnected(context);
                                        if (status == true) {

                                            url_str = Constants.getBaseUrl() + "convert?amount=" + input_amount.getText().toString().replaceAll("\\D+", ".") + "&from=" + fromCurrency + "&to="+ toCurrency;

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
                                            // Parse the response into a JSON element
                                            JsonParser jp = new JsonParser(); //from gson
                                            JsonElement root = null;
                                            try {
                                                root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            JsonObject rootobj = root.getAsJsonObject();

                                            // A failure between here and the opening of the
                                            // connection throws out of onAdClosed before flag1 is
                                            // set, so flag1 stays false and the next handled
                                            // selection takes this block again.
                                            req_result = rootobj.get("result").getAsDouble();

                                        } else {
                                            Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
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
                                            // Flag codes shorter than two characters cannot be cut
                                            // by substring(0, 2); every code reaching this point
                                            // is taken from Constants.currencyData.
                                            String countryCode = FromcountryCode.substring(0, 2).toLowerCase();
                                            from_flag.setImageDrawable(LibCK.getFlagDrawable(context, countryCode));
                                        }

                                        df = new DecimalFormat("#0.##"); // decimal formatter
                                        df.setMaximumFractionDigits(2);

                                        if (status == true) try {
                                            currency_result.setText(df.format(req_result) + " " + to_symbol);

                                            // As in the block above, this setText triggers the
                                            // amount watcher and with it a second request for the
                                            // same conversion.
                                            input_amount.setText(input_amount.getText().toString().replaceAll("\\D+", "."));
                                            rateFrom = input_amount.getText().toString().replaceAll("\\D+", ".") + from_symbol;
                                            rateTo = df.format(req_result) + to_symbol;

                                            // The row records FromcountryCode and tocountryCode as
                                            // flagFrom and flagTo, next to the two text fields
                                            // built just above.
                                            insertFromRecord(Currency_Calculator.this);
                                            initData(savedInstanceState);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Set after both blocks, including when the amount was empty or
                                // the device offline; from now on, in this process, source
                                // selections go through the else-if block.
                                flag1 = true;
                                // mInterstitialAd now refers to a new instance whose load has only
                                // started.
                                InterstitialAdmob_Load();
                            }
                        });


                    } else {

                        // Without a loaded ad the same steps run at once inside onItemSelected, so
                        // exceptions here reach the catches at its end rather than escaping from
                        // an ad callback.
                        if (formfirstTime) {
                            formfirstTime = true;
                        }
                        else if (flag1) {
                            // Source code and flag code are stored before the amount check, so
                            // even an empty amount changes what the next typed amount converts
                            // from.
                            fromCurrency = Constants.currencyData.get(position).getCurrencyCode();
                            FromcountryCode = Constants.currencyData.get(position).getCurrencyFlag();
                            from_text.setText(FromcountryCode);
                            if (input_amount.getText().toString().equals("")) {
                                input_amount.setError("Input Amount");
                            } else {

                                if (fromCurrency.equals("BTC") || toCurrency.equals("BTC"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP"))
                                    from_symbol = fromCurrency;
                                else {
                                    from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                    to_symbol = Utils.getCurrencySymbol(toCurrency);
                                }


                                boolean status = Constants.isNetworkConnected(context);
                                if (status == true) {

                                    // The amount is normalized the same way for the request as for
                                    // the stored history text, so both show the same number.
                                    url_str = Constants.getBaseUrl() + "convert?amount=" + input_amount.getText().toString().replaceAll("\\D+", ".") + "&from=" + fromCurrency + "&to="+ toCurrency;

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
                                    // Parse the response into a JSON element
                                    JsonParser jp = new JsonParser(); //from gson
                                    JsonElement root = null;
                                    try {
                                        // Blocks the UI thread until the reply is fully read.
                                        root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    JsonObject rootobj = root.getAsJsonObject();

                                    // The previous req_result survives any failure above, but the
                                    // catches at the end of onItemSelected skip the display and
                                    // history steps in that case.
                                    req_result = rootobj.get("result").getAsDouble();

                                } else {
                                    Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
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
                                    // The lower-cased two-letter prefix is what LibCK receives;
                                    // the ten special codes never reach it.
                                    String countryCode = FromcountryCode.substring(0, 2).toLowerCase();
                                    from_flag.setImageDrawable(LibCK.getFlagDrawable(context, countryCode));
                                }
                                df = new DecimalFormat("#0.##"); // decimal formatter
                                df.setMaximumFractionDigits(2);

                                if (status == true) try {
                                    currency_result.setText(df.format(req_result) + " " + to_symbol);

                                    // Normalizes the field and triggers the amount watcher, which
                                    // converts a second time with the same currencies.
                                    input_amount.setText(input_amount.getText().toString().replaceAll("\\D+", "."));
                                    rateFrom = input_amount.getText().toString().replaceAll("\\D+", ".") + from_symbol;
                                    rateTo = df.format(req_result) + to_symbol;

                                    // Written only on the online path; offline selections leave
                                    // the history unchanged.
                                    insertFromRecord(Currency_Calculator.this);
                                    initData(savedInstanceState);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // First source selection handled without an ad in this process; after it,
                        // flag1 stays true.
                        if (!flag1) {
                            // calculate from
                            fromCurrency = Constants.currencyData.get(position).getCurrencyCode();
                            FromcountryCode = Constants.currencyData.get(position).getCurrencyFlag();
                            from_text.setText(FromcountryCode);
                            if (input_amount.getText().toString().equals("")) {
                                input_amount.setError("Input Amount");
                            } else {


                                if (fromCurrency.equals("BTC") || toCurrency.equals("BTC"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT"))
                                    from_symbol = fromCurrency;
                                else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP"))
                                    from_symbol = fromCurrency;
                                else {
                                    // Utils.getCurrencySymbol never returns null, so the appended
                                    // symbol is at worst an empty string.
                                    from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                    to_symbol = Utils.getCurrencySymbol(toCurrency);
                                }


                                boolean status = Constants.isNetworkConnected(context);
                                if (status == true) {

                                    // Same request as the other source paths: amount normalized,
                                    // from and to taken from the fields just updated.
                                    url_str = Constants.getBaseUrl() + "convert?amount=" + input_amount.getText().toString().replaceAll("\\D+", ".") + "&from=" + fromCurrency + "&to="+ toCurrency;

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
                                    // Parse the response into a JSON element
                                    JsonParser jp = new JsonParser(); //from gson
                                    JsonElement root = null;
                                    try {
                                        root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    JsonObject rootobj = root.getAsJsonObject();

                                    // A reply whose "result" is not a number makes getAsDouble
                                    // throw, and the catches at the end of onItemSelected take it.
                                    req_result = rootobj.get("result").getAsDouble();

                                } else {
                                    Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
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
                                    // "EUR" and the other special codes are handled by the chain
                                    // above, so only codes outside that chain are cut here.
                                    String countryCode = FromcountryCode.substring(0, 2).toLowerCase();
                                    from_flag.setImageDrawable(LibCK.getFlagDrawable(context, countryCode));
                                }

                                df = new DecimalFormat("#0.##"); // decimal formatter
                                df.setMaximumFractionDigits(2);

                                if (status == true) try {
                                    currency_result.setText(df.format(req_result) + " " + to_symbol);

                                    // Triggers the amount watcher like the other source paths, so
                                    // two requests are sent for one selection.
                                    input_amount.setText(input_amount.getText().toString().replaceAll("\\D+", "."));
                                    rateFrom = input_amount.getText().toString().replaceAll("\\D+", ".") + from_symbol;
                                    rateTo = df.format(req_result) + to_symbol;

                                    // Trimming in insertFromRecord uses ratesList1 as loaded
                                    // before this row, and the following initData replaces that
                                    // list.
                                    insertFromRecord(Currency_Calculator.this);
                                    initData(savedInstanceState);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Skipped when any step above throws, since the catches at the end of
                        // onItemSelected are outside this block; flag1 then stays false for the
                        // next selection.
                        flag1 = true;
                        // Starts a new load after every selection handled without an ad, replacing
                        // mInterstitialAd even if its previous load had not finished.
                        InterstitialAdmob_Load();

                    }

            }
                catch (RuntimeException e){
                    e.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });

        // Tapping anywhere on the target row opens its dropdown; to_spinner is assigned just
        // below, before any click can arrive.
        to_spinner_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                to_spinner.performClick();
            }
        });

        to_spinner=findViewById(R.id.to_spinner);
        to_spinner.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        try {
            // The same private-field lookup as for the source spinner; on failure the target
            // dropdown keeps its default size.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(to_spinner);

            // Set popupWindow height to 800px
            popupWindow.setHeight(800);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }

        // A separate adapter instance over the same currency list, so both spinners index
        // Constants.currencyData the same way.
        SpinnerAdapter_Calculator dataAdapter_to = new SpinnerAdapter_Calculator(this, this, R.layout.spinner_item, Constants.currencyData);
        to_spinner.setAdapter(dataAdapter_to);

        // Index 0 of Constants.currencyData is the initial target. As with the source spinner, the
        // platform reports this initial selection once after layout, so the listener below runs
        // without user action and, when online, converts and records a row.
        to_spinner.setSelection(0);

        // Handles a new target currency. It differs from the source listener: there is no
        // empty-amount check, the symbol chain assigns to_symbol instead of from_symbol, the
        // amount field is not rewritten, and the row is written through insertToRecord.
        to_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // Same interstitial gate as the source listener: with an ad loaded, the work
                    // moves into onAdClosed and position is captured for it.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                            }

                            @Override
                            public void onAdClosed() {
                                // Exceptions thrown in this callback are outside the try of
                                // onItemSelected, which has already returned when the ad closes.
                                super.onAdClosed();

                                // This block converts while flag is true and the "if (!flag)"
                                // block below while it is false, so each selection is converted
                                // and recorded once.
                                if (tofirstTime) {
                                    tofirstTime = true;
                                }
                                else if (flag) {
                                    // Stored before any request, so an offline or failed
                                    // conversion still leaves the new target in place for the next
                                    // typed amount.
                                    toCurrency = Constants.currencyData.get(position).getCurrencyCode();
                                    tocountryCode = Constants.currencyData.get(position).getCurrencyFlag();
                                    to_text.setText(tocountryCode);


                                    // Here the listed codes set to_symbol to the target code and
                                    // leave from_symbol unchanged, so a result of 10 converted to
                                    // EUR is shown as "10 EUR". Otherwise both symbols come from
                                    // Utils.getCurrencySymbol.
                                    if (fromCurrency.equals("BTC") || toCurrency.equals("BTC"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP"))
                                        to_symbol = toCurrency;
                                    else {
                                        from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                        to_symbol = Utils.getCurrencySymbol(toCurrency);
                                    }


                                    boolean status = Constants.isNetworkConnected(context);
                                    if (status == true) {

                                        // No empty-amount check precedes this, so an empty field
                                        // sends an empty amount parameter; req_result changes only
                                        // if the reply still carries a numeric "result".
                                        url_str = Constants.getBaseUrl() + "convert?&amount=" + input_amount.getText().toString().replaceAll("\\D+", ".") + "&from=" + fromCurrency + "&to=" + toCurrency;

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
                                        // Parse the response into a JSON element
                                        JsonParser jp = new JsonParser(); //from gson
                                        JsonElement root = null;
                                        try {
                                            root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        df = new DecimalFormat("#0.##"); // decimal formatter
                                        df.setMaximumFractionDigits(2);
                                        JsonObject rootobj = root.getAsJsonObject();

                                        // A missing or non-numeric "result" throws here, out of
                                        // onAdClosed, before flag is set.
                                        req_result = rootobj.get("result").getAsDouble();

                                    } else {
                                        Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
                                    }

                                    // Uses tocountryCode and to_flag; the lookup mirrors the
                                    // source side, including the two-letter prefix for codes
                                    // outside the list.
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
                                        String countryCode = tocountryCode.substring(0, 2).toLowerCase();
                                        to_flag.setImageDrawable(LibCK.getFlagDrawable(context, countryCode));
                                    }
                                    // The amount field is read but not rewritten here, so unlike
                                    // the source listener no second request from the amount
                                    // watcher follows.
                                    if (status == true) try {
                                        currency_result.setText(df.format(req_result) + " " + to_symbol);
                                        rateFrom = input_amount.getText().toString().replaceAll("\\D+", ".") + from_symbol;
                                        rateTo = df.format(req_result) + to_symbol;

                                        // insertToRecord writes the same columns and applies the
                                        // same trimming as insertFromRecord.
                                        insertToRecord(Currency_Calculator.this);
                                        initData(savedInstanceState);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // While flag is false, this block converts the selection in
                                // place of the block above. flag is set true at the end of the
                                // callback.
                                if (!flag) {
                                    // Reached on the first handled target selection in this
                                    // process, including the one reported for the initial
                                    // setSelection(0).
                                    toCurrency = Constants.currencyData.get(position).getCurrencyCode();
                                    tocountryCode = Constants.currencyData.get(position).getCurrencyFlag();
                                    to_text.setText(tocountryCode);


                                    if (fromCurrency.equals("BTC") || toCurrency.equals("BTC"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT"))
                                        to_symbol = toCurrency;
                                    else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP"))
                                        to_symbol = toCurrency;
                                    else {
                                        from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                        to_symbol = Utils.getCurrencySymbol(toCurrency);
                                    }


                                    // When offline, the toast is shown and the history write below
                                    // is skipped by the status check.
                                    boolean status = Constants.isNetworkConnected(context);
                                    if (status == true) {

                                        url_str = Constants.getBaseUrl() + "convert?&amount=" + input_amount.getText().toString().replaceAll("\\D+", ".") + "&from=" + fromCurrency + "&to=" + toCurrency;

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
                                        // Parse the response into a JSON element
                                        JsonParser jp = new JsonParser(); //from gson
                                        JsonElement root = null;
                                        try {
                                            root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // df is rebuilt before the reply is parsed here, so it
                                        // exists even when parsing then throws.
                                        df = new DecimalFormat("#0.##"); // decimal formatter
                                        df.setMaximumFractionDigits(2);
                                        JsonObject rootobj = root.getAsJsonObject();

                                        // The parsed value feeds both currency_result and rateTo
                                        // below.
                                        req_result = rootobj.get("result").getAsDouble();

                                    } else {
                                        Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
                                    }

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
                                        String countryCode = tocountryCode.substring(0, 2).toLowerCase();
                                        to_flag.setImageDrawable(LibCK.getFlagDrawable(context, countryCode));
                                    }
                                    // status is the connectivity result from above, so an offline
                                    // selection only changes the label and flag image.
                                    if (status == true) try {
                                        currency_result.setText(df.format(req_result) + " " + to_symbol);
                                        rateFrom = input_amount.getText().toString().replaceAll("\\D+", ".") + from_symbol;
                                        rateTo = df.format(req_result) + to_symbol;

                                        // One history row per handled target selection while
                                        // online.
                                        insertToRecord(Currency_Calculator.this);
                                        initData(savedInstanceState);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Set after both blocks, including when the device was offline;
                                // from now on in this process target selections go through the
                                // else-if block.
                                flag = true;
                                // mInterstitialAd now refers to a new instance whose load has only
                                // started.
                                InterstitialAdmob_Load();
                            }
                        });


                    } else {

                        // tofirstTime starts false, so while flag is true this selection goes
                        // to the block below; while it is false, to the "if (!flag)" block.
                        if (tofirstTime) {
                            tofirstTime = true;
                        }
                        else if (flag) {
                            // Without a loaded ad the steps run at once, so exceptions here reach
                            // the catches at the end of onItemSelected.
                            toCurrency = Constants.currencyData.get(position).getCurrencyCode();
                            tocountryCode = Constants.currencyData.get(position).getCurrencyFlag();
                            to_text.setText(tocountryCode);


                            if (fromCurrency.equals("BTC") || toCurrency.equals("BTC"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP"))
                                to_symbol = toCurrency;
                            else {
                                // Both symbols are refreshed here, so a target change can also
                                // alter the source symbol stored in rateFrom.
                                from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                to_symbol = Utils.getCurrencySymbol(toCurrency);
                            }


                            boolean status = Constants.isNetworkConnected(context);
                            if (status == true) {

                                // The amount is normalized the same way as in the source listener,
                                // with runs of non-digits turned into dots.
                                url_str = Constants.getBaseUrl() + "convert?&amount=" + input_amount.getText().toString().replaceAll("\\D+", ".") + "&from=" + fromCurrency + "&to=" + toCurrency;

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
                                // Parse the response into a JSON element
                                JsonParser jp = new JsonParser(); //from gson
                                JsonElement root = null;
                                try {
                                    root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                df = new DecimalFormat("#0.##"); // decimal formatter
                                df.setMaximumFractionDigits(2);
                                JsonObject rootobj = root.getAsJsonObject();

                                // Only a successful read replaces req_result; any failure above
                                // jumps to the catches and skips the display and history steps
                                // below.
                                req_result = rootobj.get("result").getAsDouble();

                            } else {
                                Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
                            }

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
                                String countryCode = tocountryCode.substring(0, 2).toLowerCase();
                                // Any code outside the special list is looked up by its first two
                                // letters in lower case.
                                to_flag.setImageDrawable(LibCK.getFlagDrawable(context, countryCode));
                            }
                            // Offline, only the label and flag image change; nothing is shown or
                            // recorded.
                            if (status == true) try {
                                currency_result.setText(df.format(req_result) + " " + to_symbol);
                                rateFrom = input_amount.getText().toString().replaceAll("\\D+", ".") + from_symbol;
                                rateTo = df.format(req_result) + to_symbol;

                                // The row stores the current FromcountryCode and the new
                                // tocountryCode as its two flags.
                                insertToRecord(Currency_Calculator.this);
                                initData(savedInstanceState);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs instead of the block above while flag is false, so the first
                        // selection in a process writes one history row.
                        if (!flag) {
                            toCurrency = Constants.currencyData.get(position).getCurrencyCode();
                            tocountryCode = Constants.currencyData.get(position).getCurrencyFlag();
                            to_text.setText(tocountryCode);


                            if (fromCurrency.equals("BTC") || toCurrency.equals("BTC"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("CLF") || toCurrency.equals("CLF"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("EUR") || toCurrency.equals("EUR"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("XAG") || toCurrency.equals("XAG"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("XDR") || toCurrency.equals("XDR"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("XOF") || toCurrency.equals("XOF"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("XPD") || toCurrency.equals("XPD"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("XPF") || toCurrency.equals("XPF"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("XPT") || toCurrency.equals("XPT"))
                                to_symbol = toCurrency;
                            else if (fromCurrency.equals("SHP") || toCurrency.equals("SHP"))
                                to_symbol = toCurrency;
                            else {
                                from_symbol = Utils.getCurrencySymbol(fromCurrency);
                                to_symbol = Utils.getCurrencySymbol(toCurrency);
                            }


                            // Connectivity is checked for this selection alone; the result decides
                            // both the request and the later history write.
                            boolean status = Constants.isNetworkConnected(context);
                            if (status == true) {

                                url_str = Constants.getBaseUrl() + "convert?&amount=" + input_amount.getText().toString().replaceAll("\\D+", ".") + "&from=" + fromCurrency + "&to=" + toCurrency;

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
                                // Parse the response into a JSON element
                                JsonParser jp = new JsonParser(); //from gson
                                JsonElement root = null;
                                try {
                                    root = jp.parse(new InputStreamReader((InputStream) request.getContent()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                df = new DecimalFormat("#0.##"); // decimal formatter
                                df.setMaximumFractionDigits(2);
                                JsonObject rootobj = root.getAsJsonObject();

                                // A reply without a numeric "result" throws, the catches below
                                // take it, and flag is then not set.
                                req_result = rootobj.get("result").getAsDouble();

                            } else {
                                Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
                            }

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
                                String countryCode = tocountryCode.substring(0, 2).toLowerCase();
                                to_flag.setImageDrawable(LibCK.getFlagDrawable(context, countryCode));
                            }
                            // Shows the result with a space before to_symbol, while rateTo stores
                            // it with no space.
                            if (status == true) try {
                                currency_result.setText(df.format(req_result) + " " + to_symbol);
                                rateFrom = input_amount.getText().toString().replaceAll("\\D+", ".") + from_symbol;
                                rateTo = df.format(req_result) + to_symbol;

                                // insertToRecord trims first when 15 or more rows are listed, then
                                // writes; initData reloads afterwards.
                                insertToRecord(Currency_Calculator.this);
                                initData(savedInstanceState);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Skipped when a step above throws, so flag stays false and the next
                        // selection takes this block again.
                        flag = true;
                        // A new interstitial load starts after every selection handled without an
                        // ad.
                        InterstitialAdmob_Load();

                    }
            }
                catch (RuntimeException e){
                    e.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });
    }

    /**
     * The toolbar's up arrow goes back to the screen that opened the calculator.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports the navigation as handled after finishing the activity.
        finish();
        return true;
    }

    /**
     * Maps a currency code to a display symbol by asking the currency for its symbol in a locale
     * that uses that currency.
     */
    static class Utils {
        /**
         * Filled once by the static block below and only read afterwards.
         */
        public static SortedMap<Currency, Locale> currencyLocaleMap;

        static {
            // The comparator orders by code because Currency does not implement Comparable, which
            // a TreeMap without a comparator needs.
            currencyLocaleMap = new TreeMap<Currency, Locale>(new Comparator<Currency>() {
                public int compare(Currency c1, Currency c2) {
                    return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
                }
            });
            // Each locale with a currency overwrites the entry for that currency, so when several
            // locales share one, the last one enumerated is kept. Locales without a supported
            // country make getInstance throw, and the empty catch skips them.
            for (Locale locale : Locale.getAvailableLocales()) {
                try {
                    Currency currency = Currency.getInstance(locale);
                    currencyLocaleMap.put(currency, locale);
                } catch (Exception exc) {
                }
            }
        }

        /**
         * Returns the symbol as the currency's own locale prints it. It returns an empty string
         * when the code is not a known ISO currency, when no locale in the map uses it (getSymbol
         * throws on a null locale), or when the symbol itself is empty; it never returns null.
         */
        public static String getCurrencySymbol(String currencyCode) {
            try {
                Currency currency = Currency.getInstance(currencyCode);
                String symbol = currency.getSymbol(currencyLocaleMap.get(currency));
                if(!symbol.equals(""))
                    return symbol;
                else {
                    return "";
                }
            } catch (Exception exc) {
                return "";
            }
        }
    }

    /**
     * SelectedItemListener callback for a history row: deletes the database row whose id is stored
     * at that position in ratesList1, then reloads. The position must be valid for ratesList1 as
     * last loaded. isLongPress is not read, so both kinds of press give the same result.
     */
    @Override
    public void selectedItem(int position, boolean isLongPress) {

        boolean isdeleted= DBManager.getInstance(this).deleteHistory("tbl_history_cal",ratesList1.get(position).getRatesId());
        if(isdeleted) {

            // initData replaces ratesList1, so the size check below sees only the remaining rows.
            // Nothing changes when the delete reports failure.
            initData(savedState);


            if (ratesList1.size() == 0) {
                // With no rows left the whole list area is hidden; otherwise it is made visible,
                // even while the converter view is showing.
                rate_list.setVisibility(View.GONE);
            } else {
                rate_list.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Writes one history row from rateFrom, rateTo and the two flag codes, and returns
     * DBManager.insert's result. When ratesList1 holds more than 14 rows, its last entry is first
     * deleted from the database and from the list, so with 15 rows shown one is dropped before one
     * is added. It does not reload the list; callers follow it with initData.
     */
    public long insertFromRecord(Context context) {
        ContentValues values = new ContentValues();
        values.put("rateFrom", rateFrom);
        values.put("rateTo", rateTo);

        values.put("flagFrom", FromcountryCode);
        values.put("flagTo", tocountryCode);
        if (ratesList1.size() > 14) {
            DBManager.getInstance(this).deleteHistory("tbl_history_cal", ratesList1.get(ratesList1.size() - 1).getRatesId());
            ratesList1.remove(ratesList1.size() - 1);
        }
        return DBManager.getInstance(context).insert("tbl_history_cal", null, values);
    }

    /**
     * Same columns and trimming as insertFromRecord; the target spinner callback uses this one.
     */
    public long insertToRecord(Context context) {
        ContentValues values = new ContentValues();
        values.put("rateFrom", rateFrom);
        values.put("rateTo", rateTo);
        values.put("flagFrom", FromcountryCode);
        values.put("flagTo", tocountryCode);
        if (ratesList1.size() > 14) {
            DBManager.getInstance(this).deleteHistory("tbl_history_cal", ratesList1.get(ratesList1.size() - 1).getRatesId());
            ratesList1.remove(ratesList1.size() - 1);
        }
        return DBManager.getInstance(context).insert("tbl_history_cal", null, values);
    }

    /**
     * Replaces ratesList1 with a fresh list from getHistory_cal and reverses it before updating
     * the adapter, so rows appear in the reverse of the order DBManager returns them. It also
     * stores the bundle for selectedItem.
     */
    public void initData(Bundle savedInstanceState) {
            savedState = savedInstanceState;
        // From the first call on, context is the activity instead of the application context set
        // in onCreate.
        context = this;

        ratesList1 = DBManager.getInstance(this).getHistory_cal();

        // Logs the row count at error level under the tag history_data on every reload.
        Log.e("history_data",""+ratesList1.size());
        // ratesAdapter is created in onCreate before the first call, so the reverse and the update
        // run on every call made in this class.
        if (ratesAdapter != null) {
            Collections.reverse(ratesList1);
            ratesAdapter.updateHistory(ratesList1);
        }
    }

    /**
     * Binds each asset view of the inflated layout to the ad, fills the assets the ad provides and
     * hides the ones it lacks. setNativeAd comes last, after every view has been registered and
     * filled.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // The view ids must exist in the ad_unified_fav layout; the casts below expect a TextView,
        // a Button, an ImageView and a RatingBar where used.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The media view is filled unconditionally, since it was registered above whatever the ad
        // contains.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        adView.getMediaView().setEnabled(false);

        // Optional assets are checked before they are displayed.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // These asset views, like the media view, do not respond to clicks themselves; the
        // call-to-action button is the one asset view left enabled.
        adView.getBodyView().setEnabled(false);
        adView.getHeadlineView().setEnabled(false);
        adView.getStoreView().setEnabled(false);
        adView.getAdvertiserView().setEnabled(false);
        adView.getIconView().setEnabled(false);
        adView.getPriceView().setEnabled(false);
        adView.getStarRatingView().setEnabled(false);

        // INVISIBLE keeps the button's space in the layout, while the other missing assets use
        // GONE and give up theirs.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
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

        // With no rating, the stars view is left visible with whatever rating the layout defines.
        if (nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            // The advertiser view is set visible explicitly, so it reappears if an earlier ad had
            // hidden it.
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Registers the populated view with the native ad.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Requests one native ad. Each loaded ad destroys the one it replaces, is bound to a freshly
     * inflated ad_unified_fav layout and replaces the placeholder's children. A failed load is
     * ignored, so the placeholder keeps what it showed before.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));

        List<String> testDeviceIds = Arrays.asList("5A484639AC3BD7543386680180DC8AF4", "E68A8B2900E71BFCBB88BC98DB2B7AFC","821F22002681FF48405EDAD9777DC210");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // setRequestConfiguration applies process-wide, so these test-device ids also cover the
        // interstitial requests made after this point.
        MobileAds.setRequestConfiguration(configuration);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroy the previous ad before replacing it.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                // Kept in the field so the next loaded ad can destroy it.
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_fav, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                // Clears the frame first, so it holds only the newest ad view.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // The failure callback is empty, so a failed load leaves frameLayout unchanged and no
        // retry is scheduled.
        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .build();

        // Asynchronous; the loaded-ad callback above runs when the request completes.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
