package com.ixvinix.thread.entity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.thread.BaseServiceRunnable;
import com.solnonia.entity.api.data.PackageList;

/**
 * The pack query of the older SDK (GetPack with each package's purchase options), answering as
 * that version's screens wait for it: what 0, the Bundle's "handlerIndex" HANDLER_INDEX and
 * "status" 1 when the server answered with success, 0 otherwise; the packages are read with
 * getResult().
 */
public class PackRunnable extends BaseServiceRunnable {

	public static final int HANDLER_INDEX = 18;

	private int packingType;

	private String keyword;

	/** A keyword keeps only the packages whose name holds it, case aside; null keeps them all. */
	public PackRunnable(Handler handler, Context context, int packingType, String keyword) {
		super(handler, context, HANDLER_INDEX);
		this.packingType = packingType;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		PackageList response = serviceApi.packDetail(context, packingType, session, config, this);
		checkResult(response);
		if (response != null && keyword != null) {
			for (int i = 0; i < response.getList().size(); i++) {
				String name = response.getList().get(i).getName();
				if (name == null || !name.toLowerCase().contains(keyword.toLowerCase())) {
					response.getList().remove(i);
					i--;
				}
			}
		}
		if (cancelled) return;
		Bundle data = new Bundle();
		data.putInt("handlerIndex", HANDLER_INDEX);
		data.putInt("status", response != null && response.getErrorCode() == 0 ? 1 : 0);
		Message message = Message.obtain(handler, 0, response);
		message.setData(data);
		handler.sendMessage(message);
	}

	@Override
	public PackageList getResult() {
		return (PackageList) super.getResult();
	}

	/** The HTTP progress is not handed on: this version's screens wait for the answer alone. */
	@Override
	public void actionPerformed(int what, int arg1, int arg2, Object obj) {
	}
}
