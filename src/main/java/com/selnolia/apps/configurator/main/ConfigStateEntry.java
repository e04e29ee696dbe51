/*
 * Holds one property of the configuration state, the path it sits under, and a name copied from
 * that property. isMatch tests the entry against a path pattern and a name pattern. The path
 * pattern may be "*" for any path, a literal path, or a path with one '*' at its start, end or
 * middle. The name pattern must be "*" or equal the cached name, and the one-argument form splits
 * a full name at its last '.' first.
 */
package com.selnolia.apps.configurator.main;

import com.selnolia.api.appservices.rulesEngine.IProperty;
import com.selnolia.api.appservices.rulesEngine.IStateEntry;

public class ConfigStateEntry implements IStateEntry
{
    /* Class implementation details */
    protected String   m_path = null;
    protected IProperty m_prop = null;
    protected String      m_name = null;

    /** Default constructor. */
    public ConfigStateEntry() 
    {
        // Path starts empty, not null; property and name stay null until setProperty is called.
        m_path = "";
    }

    /** Constructor taking the path and the property; the name is taken from the property. */
    public ConfigStateEntry(String path, IProperty prop)
    {
        if (path != null) {
            m_path = path;
        } else {
            m_path = "";
        }
        m_prop = prop;
        if (prop != null) {
            m_name = prop.getName();
        }
    }

    public void setPath(String p) { m_path = p; }
    public String getPath() { return m_path; }

    public void setProperty(IProperty prop)
    {
        // The name is kept in step with the property and cleared when the property is null.
        m_prop = prop;
        if (prop != null) {
            m_name = prop.getName();
        } else {
            m_name = null;
        }
    }
    public IProperty getProperty() { return m_prop; }

    public String getName() { return m_name; }

    private boolean advancedCompare(String left, String value) {
        int idx = 0;
        // Only the first '*' counts, and a pattern without '*' returns false here; exact paths are
        // tested by the caller.
        if (((idx = left.indexOf("*")) >= 0) && (value.length() >= idx)) {
            if (idx == 0) {
                // Left side is wildcard
                String compareWith = left.substring(1);
                return value.endsWith(compareWith);
            } else if (idx == left.length()-1) {
                // Right side is wildcard
                String compareWith = left.substring(0, left.length()-1);
                return value.startsWith(compareWith);
            } else {
                // Middle is wildcard
                String leftCompare = left.substring(0, idx);
                String rightCompare = left.substring(idx+1);
                // Example: pattern "a.*.c" splits into "a." and ".c", so "a.b.c" matches, but
                // "a.c" fails the length test even though it starts with "a." and ends with ".c".
                return (value.length() >= leftCompare.length() + rightCompare.length()
                        && value.startsWith(leftCompare) && value.endsWith(rightCompare));
            }
        } else {
            return false;
        }
    }

    public boolean isMatch(String path, String name)
    {
        // A null cached name matches only the "*" name pattern.
        if ((path.compareTo("*") == 0) || (path.equals(m_path)) || advancedCompare(path, m_path)) 
        {
            // Path matches, now check name
            if (name.equals("*") || name.equals(m_name))
            {
                return true;
            }
        }
        return false;
    }

    /** Splits a full name at its last '.' into path and name; without a '.' any path matches. */
    public boolean isMatch(String name) 
    {
        int index;
        if ((index = name.lastIndexOf(".")) >= 0) {
            return isMatch(name.substring(0, index), name.substring(index+1));
        } else {
            return isMatch("*", name);
        }
    }
}
