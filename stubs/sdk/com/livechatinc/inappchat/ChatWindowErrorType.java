/*
 * Stand-in for the LiveChat chat window SDK 2.x (com.livechatinc.inappchat): the kinds of error
 * the chat window reports to its listener. The stand-in reports only a missing configuration.
 */
package com.livechatinc.inappchat;

public enum ChatWindowErrorType {
    InitialConfiguration
}
