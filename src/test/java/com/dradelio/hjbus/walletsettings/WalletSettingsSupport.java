/*
 * Shared base for the wallet and settings tests. bindCard reads the token kept in the "user"
 * preferences, so a test needs a logged-in user before calling it.
 */
package com.dradelio.hjbus.walletsettings;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.untils.net.GetJson;

/** Wallet and settings screens: the card a merchant binds through the stand-in server, as the app's screen sends it. */
abstract class WalletSettingsSupport extends AppTestSupport {

    /** Binds a card as BankCardAddActivity does. */
    static void bindCard(String cardNo) {
        post("/appIBuss/mapBk.do", GetJson.addBankCard(SPUtils.getInstance("user").getString("token"),
                "王五", cardNo, "110105199001011234", ""));
    }
}
