/*
 * Stand-in for the LiveChat chat window SDK 2.x (com.livechatinc.inappchat.models): a message
 * that reached the chat window. The stand-in window receives no messages, so it never makes one.
 */
package com.livechatinc.inappchat.models;

public class NewMessageModel {
}
