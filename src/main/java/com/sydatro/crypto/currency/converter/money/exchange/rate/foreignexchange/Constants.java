package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.FavoritesModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Constants {
    public static final String KEY_AD_COUNT = "KEY_AD_COUNT";
    public static final String KEY_AD_COUNT2 = "KEY_AD_COUNT2";

    /**
     * Every currency the rates service knows, sorted by code, so that index 150 is USD. Global
     * loads it from the bundled list when the application starts.
     */
    public static ArrayList<FavoritesModel> currencyData = new ArrayList<>();

    /**
     * The rates service's base address, ending in "/". The system property exchange.api points the
     * app at another service, such as a stand-in on this machine.
     */
    public static String getBaseUrl() {
        return System.getProperty("exchange.api", "https://api.exchangerate.host/");
    }

    /**
     * Opens a request to the rates service. The screens send their requests on the main thread, so
     * connecting and reading each give up after two seconds instead of holding the screen while
     * the network stalls.
     */
    public static HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(2000);
        return connection;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens the link, such as a store page, in whatever app handles it.
     */
    public static void openStore(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
