/*
 * Gives access to the shared ApiAppInfoSerializer singleton through serializer().
 */
package com.quanoria.android.apps.recommendation.lib.android.more;

public final class ApiAppInfoSerializerCompanion {
    public final Q7.a_2 serializer() {
        return ApiAppInfoSerializer.INSTANCE;
    }
}
