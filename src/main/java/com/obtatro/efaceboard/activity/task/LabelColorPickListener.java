/*
 * Handles a picked label color. It shows a non-cancelable progress dialog, converts the color int
 * into a "#rrggbb" string and sends that string with the topic id. LabelColorSaveCallback stores
 * the same string on success.
 */
package com.obtatro.efaceboard.activity.task;

import android.app.ProgressDialog;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.request.task.ChangeColorRequest;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.DialogsKt;

final class LabelColorPickListener extends Lambda implements Function1 {
    final TaskInfoActivity activity;
    final Topic topic;

    LabelColorPickListener(TaskInfoActivity activity, Topic topic) {
        super(1);
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public final Object invoke(Object value) {
        // The picker delivers the color as a boxed number.
        int color = ((Number) value).intValue();
        ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(activity, Integer.valueOf(R.string.prompt_sending_request), null,
                (Function1) LabelColorDialogInit.INSTANCE);
        // The mask drops the alpha byte and %06x pads to six lowercase hex digits, so 0xFF336699
        // becomes "#336699" and 0xFF0000FF becomes "#0000ff".
        String colorString = String.format("#%06x", Arrays.copyOf(new Object[]{Integer.valueOf(color & 0xffffff)}, 1));
        Intrinsics.checkExpressionValueIsNotNull(colorString, "java.lang.String.format(format, *args)");
        RequestBuilder<String, Unit, ApiResult<String, Unit>> request = (RequestBuilder) new ChangeColorRequest();
        String[] args = {topic.id, colorString};
        // The string is passed on so the topic stores exactly what was sent.
        RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new LabelColorSaveCallback(args, this, dialog, colorString));
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(args, 2));
        return Unit.INSTANCE;
    }
}
