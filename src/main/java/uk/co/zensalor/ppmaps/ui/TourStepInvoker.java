/*
 * Holds seven values for one tour step; invoked as a Lambda3, it passes them unchanged to
 * Tour.spotlightStepContent, then the three call arguments cast to ContentScope, RenderContext and
 * int.
 */
package uk.co.zensalor.ppmaps.ui;

import java.util.List;

import unnamed.ContentScope;
import unnamed.Lambda0;
import unnamed.Lambda3;
import unnamed.MutableStateHolder;
import unnamed.RenderContext;
import unnamed.Scope;
import unnamed.StateHolder;
import unnamed.StateRef;

public final class TourStepInvoker implements Lambda3 {
    public final Scope context;
    public final Tour.Step step;
    public final StateHolder area;
    public final List steps;
    public final Lambda0 onSuccess;
    public final Lambda0 onFailure;
    public final StateRef state;

    /**
     * The MutableStateHolder is kept in a StateHolder field, so this class only passes it on and
     * never uses its mutable side.
     */
    public TourStepInvoker(Scope scope, Tour.Step step, MutableStateHolder stateHolder, List list, Lambda0 lambda, Lambda0 lambda2, StateRef stateRef) {
        this.context = scope;
        this.step = step;
        this.area = stateHolder;
        this.steps = list;
        this.onSuccess = lambda;
        this.onFailure = lambda2;
        this.state = stateRef;
    }

    @Override // unnamed.Lambda3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ContentScope contentScope = (ContentScope) obj;
        RenderContext p = (RenderContext) obj2;
        // A null third argument fails here when unboxed to int.
        int intValue = (Integer) obj3;
        return Tour.spotlightStepContent(this.context, this.step, this.area, this.steps, this.onSuccess, this.onFailure, this.state, contentScope, p, intValue);
    }
}
