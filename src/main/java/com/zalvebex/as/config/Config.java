package com.zalvebex.as.config;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Singleton.  Handles reading of the config properties file.
 */
public final class Config {

    /**
     * Default server url to be used when no server is configured.
     */
    private static final String DEFAULT_SERVER_URL = "http://ads.adserver.example/as/?key=2";
    /**
     * Lazily created and guarded by monitor, so concurrent callers share one instance.
     */
    private static Config instance = null;
    private static Object monitor = new Object();
    private static final String CONFIG_FILE = "/aerserv-config.properties";
    private Properties properties;
    private Context context;

    private Config() {
        /* Do nothing. */
    }

    /**
     * Constructs an single instance of this object that should be used
     * for all parts of the application
     * @return instance of Config
     */
    public static Config getInstance() {
        synchronized (monitor) {
            if (instance == null) {
                instance = new Config();
            }
        }

        return instance;
    }

    /**
     * Returns the single instance and sets its context, which re-reads
     * the config properties file.
     * 
     * @param context used to read the config properties file.
     * @return Config
     */
    public static Config getInstance(Context context) {

        if (context == null) {
            throw new IllegalArgumentException ("Passed context "
                + "cannot be null");
        }

        synchronized (monitor) {
            if (instance == null) {
                instance = new Config();
            }

            // Every call with a context re-reads the config file, not just the first one.
            instance.setContext(context);
        }

        return instance;
    }

    /**
     * Attempts to load the config properties file from the classpath.
     * We expect this to roughly look like this:
     *
     *  <code>SERVER=ads.example</code>
     *
     * If the file is not found, the properties will remain as they were.
     * The default server is used when no server property is available.
     */
    private void parseConfigFile() {
        // The leading slash makes this path absolute from the classpath root. The stream is closed
        // when the file has been read, or has failed to.
        try (InputStream is = getClass().getResourceAsStream(CONFIG_FILE)) {
            if (is != null) {
                // Properties are replaced only when the file exists, so a missing file keeps
                // earlier values. If load throws, a partly filled object stays in place.
                properties = new Properties();
                properties.load(is);
            }
        } catch (IOException e) {
            Log.i(getClass().getName(), String.format("Could not read config file.  Resorting to default %s", DEFAULT_SERVER_URL));
        }
    }

    /**
     * Returns server URL of properties file has been properly read and contains the right
     * tokens, or the default url property is returned
     * @return server url
     */
    public String getServerUrl() {
        String serverUrl;
        // SERVER is used only after a context has been set. If the context is null, the file is
        // missing, or the key is absent, the default URL is returned.
        if (context != null && properties != null && properties.getProperty("SERVER") != null) {
            serverUrl = properties.getProperty("SERVER");
        } else {
            serverUrl = DEFAULT_SERVER_URL;
        }

        return serverUrl;
    }

    public void setContext(Context context) {
        this.context = context;
        parseConfigFile();
    }
}
