/*
 * Delivers a network result either as a parsed JSON object or as error text.
 */
package com.jalrofen.yuema.net;

import org.json.JSONObject;

public interface OnNetDataReceiveListener {

    void onNetDataReceive( JSONObject jb);

    void onErrDataReceive(String errString);

}
