/*
 * Stand-in for the countries kit library, which is not served here: a country's flag is a plain
 * solid placeholder whose colour follows the country code.
 */
package co.gistech.libs.countrieskit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LibCK {
    private static final List<String> COUNTRIES = Arrays.asList(Locale.getISOCountries());

    /**
     * The flag for a two-letter ISO country code such as "us", or null for anything else.
     */
    public static Drawable getFlagDrawable(Context context, String countryCode) {
        String code = countryCode.toUpperCase(Locale.ROOT);
        if (!COUNTRIES.contains(code)) {
            return null;
        }
        GradientDrawable flag = new GradientDrawable();
        flag.setColor(0xFF000000 | (code.hashCode() * 0x9E3779B1) >>> 8);
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        flag.setSize(size, size);
        return flag;
    }
}
