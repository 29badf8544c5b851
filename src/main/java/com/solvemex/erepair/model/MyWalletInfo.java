/*
 * Serializable Gson model for the wallet: balance as a string, bound bank cards and a flag for
 * whether a payment password is set.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyWalletInfo  implements Serializable{

    @SerializedName("money")
    public String balance;

    @SerializedName("list")
    public List<BankCard> mBindCardList;

    @SerializedName("set_pay_password")
    public int isSetDealPassword;

    /**
     * Only the value 1 counts as set.
     */
    public boolean isSetWalletPwd() {
        return isSetDealPassword == 1;
    }

    public boolean hasBindCard() {
        return mBindCardList != null && !mBindCardList.isEmpty();
    }

    /**
     * Parses the balance string, so "12.50" gives 12.5f. A null or non-numeric balance prints the
     * stack trace and gives 0.
     */
    public float getBalance() {
        float b = 0;

        try {
            b = Float.parseFloat(balance);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Requires a non-empty list, so check hasBindCard first; only the first card is used.
     */
    public BankCard getBindCard() {
        return mBindCardList.get(0);
    }

    public static class BankCard implements Serializable{
        @SerializedName("bankid")
        public String bankId;

        @SerializedName("bankname")
        public String bankName;

        @SerializedName("cardnumber")
        public String cardNumber;

        /**
         * Returns the last six characters, so "6222001234567890" gives "567890"; cardNumber must
         * be non-null and have at least six characters.
         */
        public String getBackCardNo() {
            return  cardNumber.substring(cardNumber.length() - 6);
        }
    }
}
