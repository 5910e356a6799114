package com.fenvinia.sensor.ui.screen.history;

/**
 * Every index runs the same wrapped action, so the index never changes the behaviour.
 */
public final class UnitAction implements u7.a_2 {
    public final int index;
    public final u7.a_2 action$inlined;

    public UnitAction(int index, u7.a_2 action$inlined) {
        this.index = index;
        this.action$inlined = action$inlined;
    }
    @Override
    public Object invoke() {
        switch (index) {
            case 0: {
                this.action$inlined.invoke();
                break;
            }
            case 1: {
                this.action$inlined.invoke();
                break;
            }
            case 2: {
                this.action$inlined.invoke();
                break;
            }
            default: {
                this.action$inlined.invoke();
                break;
            }
        }
        return g7.u_2.a;
    }
}
