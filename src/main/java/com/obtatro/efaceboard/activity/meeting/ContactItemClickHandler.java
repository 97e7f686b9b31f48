/*
 * Adapts the activity's contact-click handling to a three-argument Kotlin function (holder,
 * decoration, position), which initView wraps into the list's item click listener. getName,
 * getOwner and getSignature describe the target for Kotlin reflection. invoke casts the arguments,
 * rejects a null holder or decoration, ignores the position, and toggles the clicked decoration's
 * selection on the bound activity.
 */
package com.obtatro.efaceboard.activity.meeting;

import com.obtatro.efaceboard.holder.SelectContactViewHolder;
import com.obtatro.efaceboard.model.ContactDecoration;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

// Function reference to the activity's item click handling
final class ContactItemClickHandler extends FunctionReference implements Function3 {
    @Override
    public final String getName() {
        return "onContactItemClick";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SelectPassPeopleActivity.class);
    }

    @Override
    public final String getSignature() {
        return "onContactItemClick(Lcom/obtatro/efaceboard/holder/SelectContactViewHolder;Lcom/obtatro/efaceboard/model/ContactDecoration;I)V";
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        SelectContactViewHolder holder = (SelectContactViewHolder)p1;
        ContactDecoration decoration = (ContactDecoration)p2;
        ((Number)p3).intValue();
        Intrinsics.checkParameterIsNotNull(holder, "p1");
        Intrinsics.checkParameterIsNotNull(decoration, "p2");

        SelectPassPeopleActivity.toggleSelection((SelectPassPeopleActivity)this.receiver, decoration);
        return Unit.INSTANCE;
    }

    ContactItemClickHandler(SelectPassPeopleActivity activity) {
        // Arity 3 matches Function3. The activity becomes the receiver that invoke casts back to
        // call toggleSelection.
        super(3, activity);
    }
}
