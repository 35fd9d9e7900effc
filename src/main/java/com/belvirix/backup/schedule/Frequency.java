/*
 * Plain holder for one frequency choice: an enabled flag, a title, a subtitle and an int type
 * meant to hold one of the constants below. A new instance starts disabled, with empty title and
 * subtitle and type NONE (-1). setType accepts any int without checking it against the constants.
 */
package com.belvirix.backup.schedule;

public class Frequency
{
    public static final int NONE = -1;
    public static final int NEVER = 0;
    public static final int DAILY = 1;
    public static final int WEEKLY = 2;
    public static final int MONTHLY = 3;
    public static final int TIME = 4;

    private boolean enabled;
    private String title;
    private String subtitle;
    private int type;

    public Frequency()
    {
        super();
        title = "";
        subtitle = "";
        type = NONE;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String name)
    {
        title = name;
    }

    public void setSubtitle(String substring)
    {
        subtitle = substring;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }
}
