/*
 * Defers building user-attribute log output. Kind 0 returns a text line with the attribute's
 * toString, and every other kind returns a one-item list labelled Attribute that holds the
 * attribute serialised to JSON.
 */
package app.logging2;

import app.debugger.LogData;

import core.model.UserAttribute;

import core.utils.JsonUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class UserAttributeLogMessage implements Function0 {
	public final int kind;
	public final UserAttribute attribute;

	public UserAttributeLogMessage(UserAttribute attribute, int kind) {
		this.kind = kind;
		this.attribute = attribute;
	}

	@Override
	public final Object invoke() {
		switch(this.kind) {
			case 0:
				return "Core_Notifier onUserAttributeTracked() : " + this.attribute;
			case 1:
				// Kinds 1, 2 and the default branch produce identical output, so any of them gives
				// the JSON form.
				return CollectionsKt.listOf(new LogData("Attribute", JsonUtils.toJsonString(UserAttribute.Companion.serializer(), this.attribute)));
			case 2:
				return  CollectionsKt.listOf(new LogData("Attribute", JsonUtils.toJsonString(UserAttribute.Companion.serializer(), this.attribute)));
			default:
				return CollectionsKt.listOf(new LogData("Attribute", JsonUtils.toJsonString(UserAttribute.Companion.serializer(), this.attribute)));
		}
	}
}
