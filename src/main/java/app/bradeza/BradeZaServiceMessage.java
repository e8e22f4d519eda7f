/*
 * Adapts a MoEPushKitMessageService to a Kotlin Function0 so a call on it can be handed around and
 * run later. invoke uses kind to pick one of the service's static helpers and returns that
 * helper's result unchanged.
 */
package app.bradeza;

import com.moengage.hms.pushkit.MoEPushKitMessageService;

import kotlin.jvm.functions.Function0;

public final class BradeZaServiceMessage implements Function0 {

	public final int kind;
	public final MoEPushKitMessageService service;

	public BradeZaServiceMessage(MoEPushKitMessageService service, int kind) {
		this.kind = kind;
		this.service = service;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				return MoEPushKitMessageService.d(service);
			case 1:
				return MoEPushKitMessageService.e(service);
			case 2:
				return MoEPushKitMessageService.g(service);
			case 3:
				return MoEPushKitMessageService.i(service);
			case 4:
				return MoEPushKitMessageService.f(service);
			case 5:
				return MoEPushKitMessageService.j(service);
			// Every kind outside 0 to 5, negative values included, ends up here.
			default:
				return MoEPushKitMessageService.c(service);
		}
	}


}
