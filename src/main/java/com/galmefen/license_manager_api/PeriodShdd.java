/*
 * Parses and holds a duration of years, months and days, with weeks folded into days.
 */
package com.galmefen.license_manager_api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A subscription period in ISO 8601 form (P1Y, P6M, P1W, P7D, ...)
 */
public final class PeriodShdd
{
    /**
     * Units must appear in the order Y, M, W, D, and each is optional, so "P" alone matches and
     * gives all zeros; time parts and signs do not match.
     */
    private static final Pattern PATTERN = Pattern.compile("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?");

    public final int years;
    public final int months;
    public final int days;

    public PeriodShdd(int years, int months, int days)
    {
        this.years = years;
        this.months = months;
        this.days = days;
    }

    public static PeriodShdd parse(String text)
    {
        Matcher matcher = PATTERN.matcher(text);
        if (!matcher.matches())
        {
            throw new IllegalArgumentException("Not an ISO 8601 period: " + text);
        }
        // Weeks become days: "P1W3D" gives 0 years, 0 months and 10 days.
        return new PeriodShdd(number(matcher.group(1)), number(matcher.group(2)), number(matcher.group(3)) * 7 + number(matcher.group(4)));
    }

    private static int number(String group)
    {
        // A missing group counts as zero; digits beyond int range make parseInt throw
        // NumberFormatException.
        return group == null ? 0 : Integer.parseInt(group);
    }

    public int getYears()
    {
        return years;
    }

    public int getMonths()
    {
        return months;
    }

    public int getDays()
    {
        return days;
    }
}
