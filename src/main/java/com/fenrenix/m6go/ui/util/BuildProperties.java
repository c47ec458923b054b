/*
 * Reads the device's system build.prop file into a Properties table once per instance and answers
 * lookups by key. Missing keys give null, or the supplied default.
 */
package com.fenrenix.m6go.ui.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BuildProperties {
    private final Properties properties;

    private BuildProperties() throws IOException
    {
        File file = new File(Environment.getRootDirectory(), "build.prop");
        InputStream is = new FileInputStream(file);

        properties = new Properties();
        properties.load(is);
        is.close();
    }

    /**
     * Each call re-reads and re-parses the file. A missing or unreadable file surfaces as
     * IOException.
     */
    public static BuildProperties getInstance() throws IOException
    {
        return new BuildProperties();
    }

    public String getProperty(String name)
    {
        return properties.getProperty(name);
    }

    public String getPropertyOrDefault(String name, String defaultValue)
    {
        return properties.getProperty(name, defaultValue);
    }

}
