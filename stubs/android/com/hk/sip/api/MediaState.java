// Stand-in for the operator's SIP library: a snapshot of the audio routing.
package com.hk.sip.api;

public class MediaState {
	public boolean canMicrophoneMute = true;
	public boolean canSpeakerphoneOn = true;
	public boolean isMicrophoneMute;
	public boolean isSpeakerphoneOn;

	public MediaState(boolean mute, boolean speaker) {
		isMicrophoneMute = mute;
		isSpeakerphoneOn = speaker;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MediaState)) {
			return false;
		}
		MediaState m = (MediaState) o;
		return m.canMicrophoneMute == canMicrophoneMute && m.canSpeakerphoneOn == canSpeakerphoneOn
				&& m.isMicrophoneMute == isMicrophoneMute && m.isSpeakerphoneOn == isSpeakerphoneOn;
	}

	@Override
	public int hashCode() {
		return (canMicrophoneMute ? 8 : 0) + (canSpeakerphoneOn ? 4 : 0) + (isMicrophoneMute ? 2 : 0) + (isSpeakerphoneOn ? 1 : 0);
	}
}
