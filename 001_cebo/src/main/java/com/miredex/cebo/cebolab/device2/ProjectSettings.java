/*
 * Holds a project's settings as flat string properties keyed "section.key", which are saved to and
 * loaded from an XML file. Typed setters and getters convert values to and from text. Every
 * accepted setProperty write marks the project modified, and both flag changes and reloads are
 * announced through a PropertyChangeSupport. Getters log a warning for a missing or unparsable
 * value and return a default instead of throwing.
 */
package com.miredex.cebo.cebolab.device2;

import java.beans.PropertyChangeSupport;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import com.miredex.cebo.cebolab.utils.AppConfig;
import com.miredex.cebo.cebolab.utils.RgbColor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectSettings {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final Properties properties = new Properties();
    private String projectPath = "";
    private boolean modified = false;
    private boolean loadingProject = false;
    
    public ProjectSettings() {
    }
    
    public void setModified(boolean value) {
        // The old flag is read as an argument before the assignment stores the new one.
        // PropertyChangeSupport skips the event when both are equal, so only real transitions
        // notify.
        changes.firePropertyChange("modified", modified, modified=value);
    }

    public void save() throws IOException {
        // Needs projectPath set by saveAs or load first. The stream is closed in finally, and the
        // modified flag clears only after storeToXML succeeds.
        FileOutputStream stream = new FileOutputStream(projectPath);
        try {
            properties.storeToXML(stream, "CeboLab project data");
            setModified(false);
        } finally {
            stream.close();
        }
    }

    public void saveAs(String path) throws IOException {
        projectPath = path;
        save();
    }
    
    public void load(String path) throws IOException {
        projectPath =  path;
        FileInputStream stream = new FileInputStream(projectPath);
        try {
            properties.loadFromXML(stream);
            setModified(false);
            // Any setProperty call made by a ProjectUpdated listener is dropped while this flag is
            // set, so the reload neither rewrites values nor marks the project modified.
            loadingProject = true;
            changes.firePropertyChange("ProjectUpdated", false, true);
            loadingProject = false;
        } finally {
            stream.close();
        }
    }

    public void setProperty(String section, String key, String value) {
        if(loadingProject) {
            return;
        }
        // Keys join section and key with a dot, so ("a", "b") is stored as "a.b".
        properties.setProperty(section+"."+key, value);
        setModified(true);
    }
    
    public boolean hasProperty(String section, String key) {
        if(properties.getProperty(section+"."+key)!=null) {
            return true;
        }
        return false;
    }
    
    public String getString(String section, String key) {
        String property = properties.getProperty(section+"."+key);
        if(property!=null) {
            logger.trace("Read property : {}/{} = {}", section, key, property);
            return property;
        }
        logger.warn("Try to read property {}/{} without result.", section, key);
        // A missing key yields the empty string, which getColor, getBoolean and getInt turn into
        // their defaults.
        return "";
    }
    
    public void setColor(String section, String key, RgbColor color) {
        // Written as "r, g, b", for example "10, 20, 30", which is the form getColor splits back
        // apart.
        setProperty(section, key, String.format("%d, %d, %d", color.getRed(), color.getGreen(), color.getBlue()));
    }
    
    public RgbColor getColor(String section, String key) {
        String value = getString(section, key);
        String[] parts = value.split(",");
        // Exactly three comma-separated parts are required. "10, 20, 30" trims to 10, 20 and 30,
        // while an empty or two-part value falls through to black.
        if(3 == parts.length) {
            try {
                return new RgbColor(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            } catch (Exception e) {
                logger.warn("Can't parse color encoded as {} in {}/{}", value, section, key);
            }
        } else {
            logger.warn("Can't parse color encoded as {} in {}/{}", value, section, key);
        }
        return new RgbColor(0, 0, 0);
    }
    
    public void setBoolean(String section, String key, boolean value) {
        setProperty(section, key, value ? "true" : "false");
    }
    
    public boolean getBoolean(String section, String key) {
        String value = getString(section, key);
        // Only the exact lowercase strings written by setBoolean are accepted. "TRUE" or "" log a
        // warning and give false.
        if(value.equals("true")) {
            return true;
        } else if(value.equals("false")) {
            return false;
        }
        logger.warn("Can't interpret value of {}/{} = {} as boolean.", section, key, value);
        return false;
    }

    public void setFloat(String section, String key, float value) {
        setProperty(section, key, Float.toString(value));
    }
    
    public float getFloat(String section, String key) {
        String value = getString(section, key);
        try {
            return AppConfig.getInstance().parseFloat(value);
        } catch (Exception e) {
            logger.warn("Can't interpret value of {}/{} = {} as float.", section, key, value);
            return 0.0f;
        }
    }
    
    public void setInt(String section, String key, int value) {
        setProperty(section, key, Integer.toString(value));
    }
    
    public int getInt(String section, String key) {
        String value = getString(section, key);
        try {
            // An empty or non-integer value such as "" or "1.5" makes parseInt throw, giving 0.
            return Integer.parseInt(value);
        } catch (Exception e) {
            logger.warn("Can't interpret value of {}/{} = {} as int.", section, key, value);
            return 0;
        }
    }
    
}
