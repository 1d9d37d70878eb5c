package com.dranoto.gkf.uc.helper;

/** Stand-in for the channel SDK's signed-in account. */
public class SFOnlineUser {
	private final String token;
	private final String channelId;
	private final String channelUserId;

	public SFOnlineUser(String token, String channelId, String channelUserId) {
		this.token = token;
		this.channelId = channelId;
		this.channelUserId = channelUserId;
	}

	public String getToken() {
		return token;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelUserId() {
		return channelUserId;
	}
}
