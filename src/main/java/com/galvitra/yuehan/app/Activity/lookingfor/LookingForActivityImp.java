/*
 * Implements the adapter hook so subclasses only list their tab labels; the adapter's radio count
 * and builders come from that array.
 */
package com.galvitra.yuehan.app.activity.lookingfor;

import com.galvitra.yuehan.app.activity.adapter.LookingForAdapterImp;

public abstract class LookingForActivityImp extends LookingForActivity{

	@Override
	public BaseLookingForAdapter getAdapter() {
		return new LookingForAdapterImp(this, getRadioTexts());
	}
	
	public abstract String[] getRadioTexts();

}
