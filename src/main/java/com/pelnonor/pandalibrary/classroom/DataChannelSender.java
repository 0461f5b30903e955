/*
 * Sends short status texts to the remote side as RTS tunnel data. send frames the text with a
 * numeric tag. sendToRemote encodes it as UTF-8, hands it to RTSTunDataHandler and records the
 * outcome in DoodleStats, which the classroom's reports read and reset later.
 */
package com.pelnonor.pandalibrary.classroom;

import com.orhanobut.logger.Logger;
import com.pelnonor.pandalibrary.classroom.doodle.DoodleStats;
import com.pelnonor.pandalibrary.classroom.nimlib.rts.RTSTunDataHandler;
import com.pelnonor.pandalibrary.classroom.nimlib.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;

public class DataChannelSender {

    private String channelId;

    private void sendToRemote(String data) {
        if (data == null) {
            return;
        }

        // Logs only a prefix: the first 5 characters when the text is longer than 6, otherwise all
        // of it. "65:good;" logs "65:go".
        String trim = data.substring(0, data.length() > 6 ? 5 : data.length());
        Logger.t("DataChannel").d("sendToRemote DataChannel$sendToRemote发送：" + trim);
        try {
            RTSTunData rtsTunData = new RTSTunData(channelId, null, data.getBytes("UTF-8"), data.getBytes().length);
            boolean isSend = RTSTunDataHandler.getInstance().handleTunData(rtsTunData);
            Logger.t("DataChannel").d("isSend:" + isSend);
            DoodleStats.getInstance().recordSendResult(isSend);

        } catch (UnsupportedEncodingException ex) {
            Logger.t("DataChannel").e("sendToRemote->exception %s", ex.getMessage());
        }
    }

    void send(String statData) {
        byte tag = (byte) 'A';
        // %d prints the byte's numeric value, so 'A' becomes 65 and "good" is framed as
        // "65:good;".
        sendToRemote(String.format("%d:%s;", tag, statData));
    }
}
