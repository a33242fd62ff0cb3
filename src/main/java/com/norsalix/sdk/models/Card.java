package com.norsalix.sdk.models;

public class Card {
    public String number;
    public String cvv2;
    public String cardholder;
    public int expire_month;
    public int expire_year;

    public Card() { }

    /**
     * Expiry as YYMM, null while the month or the year is unset.
     */
    public String getExpireFormat() {
        if (expire_month == 0 || expire_year == 0)
            return null;

        // Month 7 and year 2035 give "3507"; % 100 keeps the last two year digits.
        return String.format("%02d%02d", expire_year % 100, expire_month);
    }
}
