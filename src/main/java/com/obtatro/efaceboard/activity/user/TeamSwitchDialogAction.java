/*
 * Fills and shows the confirmation dialog for entering a tapped team.
 */
package com.obtatro.efaceboard.activity.user;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Department;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

final class TeamSwitchDialogAction extends Lambda implements Function1 {
    final TeamItemClickHandler handler;
    final Department                                team;

    TeamSwitchDialogAction(TeamItemClickHandler teamItemClickHandler, Department department) {
        super(1);
        this.handler = teamItemClickHandler;
        this.team = department;
    }

    @Override
    public final Object invoke(Object value) {
        AlertBuilder builder = (AlertBuilder) value;
        Intrinsics.checkParameterIsNotNull(builder, "$receiver");
        String string = this.handler.activity.getString(R.string.switch_team_format);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.switch_team_format)");
        // The name is wrapped in curly quotes before it fills the format, e.g. team Sales becomes
        // “Sales”.
        Object[] params = {"“" + this.team.name + "”"};
        String format = String.format(string, Arrays.copyOf(params, params.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(this, *args)");
        builder.setTitle((CharSequence) format);
        // OK starts the switch via SwitchConfirmAction; cancel uses the no-op singleton.
        AlertBuilderKt.okButton(builder, new SwitchConfirmAction(this));
        AlertBuilderKt.cancelButton(builder, SwitchCancelAction.INSTANCE);
        // TeamItemClickHandler does not show the builder, so this call is what displays the
        // dialog.
        builder.show();
        return Unit.INSTANCE;
    }
}
