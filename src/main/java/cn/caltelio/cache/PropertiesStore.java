/*
 * Keeps string and long values in one properties file named limitedage.properties inside a given
 * directory. The file is read once, on first access, into a cached Properties object; each set or
 * remove changes that object and then rewrites the whole file from it. Load and save errors are
 * printed and otherwise ignored, so a missing or unreadable file acts as an empty store and a
 * failed save leaves the change only in memory.
 */
package cn.caltelio.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/***
 * 文件存储器(存键值)
 */

public class PropertiesStore {
    private File file;

    private Properties properties;

    public PropertiesStore(File propertiesDir) {
        this.file = new File(propertiesDir, "limitedage.properties");
    }

    private Properties getProperties() {
        // Once created, the object is kept even when loading failed, so the file is not read again
        // for this instance.
        if (properties == null) {
            properties = new Properties();
            InputStream input = null;
            try {
                input = new FileInputStream(file);
                properties.load(input);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }
            }
        }
        return properties;
    }

    /**
     * Overwrites the file completely with the current contents; a null argument writes nothing.
     */
    private void setProperties(Properties properties) {
        if (properties != null) {
            OutputStream output = null;
            try {
                output = new FileOutputStream(file);
                properties.store(output, null);
                output.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public long getLong(String key, long defaultValue) {
        // The default is passed in as text so one parse covers both a stored and a default value;
        // if the stored text is not a number, for example abc, the parse fails and the given
        // default is returned.
        String value = getString(key, String.valueOf(defaultValue));
        try {
            defaultValue = Long.parseLong(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return getProperties().getProperty(key, defaultValue);
    }

    public void remove(String key) {
        Properties properties = getProperties();
        properties.remove(key);
        setProperties(properties);
    }

    public void setLong(String key, long value) {
        // Zero and negative values are not written, so any value already stored under the key
        // stays as it was.
        if (value > 0) {
            setString(key, String.valueOf(value));
        }
    }

    public void setString(String key, String value) {
        if (value != null) {
            Properties properties = getProperties();
            properties.setProperty(key, value);
            setProperties(properties);
        }
    }

}
