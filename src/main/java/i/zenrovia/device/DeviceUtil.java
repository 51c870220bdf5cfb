/*
 * Reads device identifiers and CPU details through static helpers. The CPU model and frequency
 * come from /proc/cpuinfo, the Android ID from secure settings, and the IMEI and IMSI from
 * TelephonyManager. When the caller lacks permission, the IMEI and IMSI helpers return null
 * instead of throwing.
 */
package i.zenrovia.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class DeviceUtil {
    /**
     * {model, frequency} from /proc/cpuinfo: the "Hardware" or "model name" line and the
     * "cpu MHz" line. A value the file lacks stays null.
     */
    public static String[] getCpuInfo() {
        // Slot 0 holds the model and slot 1 the frequency. Each slot keeps its first match, so
        // lines for later cores do not overwrite it.
        String[] r = new String[2];
        try {
            BufferedReader in = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines without a colon, such as the blank lines between processor blocks, are
                // skipped.
                int i = line.indexOf(':');
                if (i < 0) {
                    continue;
                }
                // Trimming removes the tab padding around the colon; for example, "cpu MHz\t\t:
                // 1800.000" gives the key cpu MHz and the value 1800.000.
                String key = line.substring(0, i).trim();
                String value = line.substring(i + 1).trim();
                if (r[0] == null && (key.equals("Hardware") || key.equals("model name"))) {
                    r[0] = value;
                } else if (r[1] == null && key.equals("cpu MHz")) {
                    r[1] = value;
                }
            }
            in.close();
        } catch (IOException e) {
            // On an IOException, the values found before it are still returned.
            e.printStackTrace();
        }
        return r;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * null when the app may not read it (from Android 10 only privileged apps may).
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getImei exists from Android O on; older versions fall back to getDeviceId.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
