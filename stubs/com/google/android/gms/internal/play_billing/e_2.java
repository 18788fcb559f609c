// Stand-in for Play Billing's internal list holder.
package com.google.android.gms.internal.play_billing;

public final class e_2 {
    public static final c_2 d = new c_2();
}
