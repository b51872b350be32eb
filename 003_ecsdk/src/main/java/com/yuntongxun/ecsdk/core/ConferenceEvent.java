/*
 * Wraps one ECPushMsgInner as an IEvent. name() reports the simple name of the runtime class,
 * which is "ConferenceEvent" for this class itself.
 */
package com.yuntongxun.ecsdk.core;

public class ConferenceEvent implements IEvent {

	private ECPushMsgInner pushMsgInner;
	
    public ConferenceEvent(ECPushMsgInner reqInner) {
		pushMsgInner = reqInner;
	}


	public ECPushMsgInner getPushMsgInner(){
		return pushMsgInner;
	}
	 /**
     * {@inheritDoc}
     */
	@Override
    public String name() {
        return getClass().getSimpleName();
    }
}
