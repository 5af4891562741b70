/* Stand-in for Firebase Remote Config (not served by any registry). The published values come from
 * a properties file that stands for the console: the file named by the system property
 * "remoteconfig.file", else stubs/remote-config.properties. fetch reads it; what it read becomes
 * active only after activateFetched. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Properties fetched;
    private Properties active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Reads the published values every time: this stand-in keeps no cache to expire. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(
                System.getProperty("remoteconfig.file", "stubs/remote-config.properties"))) {
            values.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        fetched = values;
        return Tasks.forResult(null);
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized boolean getBoolean(String key) {
        return Boolean.parseBoolean(active.getProperty(key));
    }
}
