/*
 * Placeholder callback for LutealLengthDialog: it takes one boxed number, unboxes it, ignores it
 * and returns Unit, so the dialog can always call onSelected without a null check.
 */
package com.bralazo.ladyscalender.ui.settings.length;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LutealLengthNoOp extends Lambda implements Function1 {
	public static final LutealLengthNoOp INSTANCE;

	public final void accept(int value) {
	}

	@Override
	public Object invoke(Object value) {
		accept(((Number) value).intValue());
		return Unit.INSTANCE;
	}

	static {
		INSTANCE = new LutealLengthNoOp();
	}

	LutealLengthNoOp() {
		super(1);
	}
}
