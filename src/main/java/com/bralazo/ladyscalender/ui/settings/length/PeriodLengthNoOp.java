package com.bralazo.ladyscalender.ui.settings.length;

import b.f.a.b_2;
import b.f.b.k;
import b.r;

/**
 * Default callback for the period dialog. It ignores the chosen length.
 */
final class PeriodLengthNoOp extends k implements b_2 {

	public static final PeriodLengthNoOp INSTANCE;

	public final void accept(int value) {
	}

	@Override
	public Object a(Object value) {
		// The cast relies on the dialog always passing an Integer.
		accept(((Number) value).intValue());
		return r.a;
	}

	static {
		INSTANCE = new PeriodLengthNoOp();
	}

	PeriodLengthNoOp() {
		super(1);
	}
}
