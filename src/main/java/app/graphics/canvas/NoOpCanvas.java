/*
 * Supplies a single shared o_2 implementation through instance; each of its 18 overrides throws
 * UnsupportedOperationException without reading any argument, so a caller finds out about its
 * first drawing call through an exception.
 */
package app.graphics.canvas;

import androidx.compose.ui.graphics.A_2;
import androidx.compose.ui.graphics.I_2;
import androidx.compose.ui.graphics.o_2;

// canvas that rejects every operation
public final class NoOpCanvas implements o_2 {
    /**
     * The class is final and holds no fields, so this one object serves every caller.
     */
    public final static NoOpCanvas instance = new NoOpCanvas();

    @Override
    public final void a(float first, float second) { throw new UnsupportedOperationException(); }

    @Override
    public final void b(float x, long center, J1.d_2 paint) {
        // The packed long argument is never unpacked; the call fails before touching it.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void c(float l, float t, float r, float b, J1.d_2 paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void d(k0.c_2 image, J1.d_2 paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void e(float l, float t, float r, float b, float x, float y, J1.d_2 paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void f() { throw new UnsupportedOperationException(); }

    @Override
    public final void g(long start, long end, J1.d_2 paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void h() { throw new UnsupportedOperationException(); }

    @Override
    public final void j(I_2 path) { throw new UnsupportedOperationException(); }

    /**
     * Fails for any matrix, including null or an identity matrix, since the array is never read.
     */
    @Override
    public final void k(float[] matrix) { throw new UnsupportedOperationException(); }

    @Override
    public final void l(I_2 path, J1.d_2 paint) { throw new UnsupportedOperationException(); }

    /**
     * The bounds and the clipOp int are ignored, and no clip is recorded.
     */
    @Override
    public final void m(float l, float t, float r, float b, int clipOp) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void n(float first, float second) { throw new UnsupportedOperationException(); }

    /**
     * Throws before any of the packed long offsets or sizes are read.
     */
    @Override
    public final void o(A_2 image, long srcOffset, long srcSize, long dstOffset, J1.d_2 paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void p() { throw new UnsupportedOperationException(); }

    @Override
    public final void q() { throw new UnsupportedOperationException(); }

    /**
     * Fails even with a null paint, because nothing is checked before the throw.
     */
    @Override
    public final void r(A_2 layer, J1.d_2 paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void s() { throw new UnsupportedOperationException(); }
}
