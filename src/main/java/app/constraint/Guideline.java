/*
 * Models a guideline: a line of zero thickness inside a parent container, whose position along one
 * axis goes to the linear solver. A single anchor stands in for every side. Orientation 1 uses the
 * left edge and the horizontal axis, and 0 uses the top edge and the vertical axis. addToSolver
 * pins the line by the first rule that applies: a fixed position from setGuidePosition, then a
 * begin offset, an end offset or a percent. updateFromSolver then copies the solved value into x
 * or y and stretches the line across the parent.
 */
package app.constraint;

import app.solver.ArrayRow;
import app.solver.LinearSystem;
import app.solver.SolverVariable;

public final class Guideline extends ConstraintWidget {
    /**
     * Set by setGuidePosition and cleared once addToSolver has applied that position. Both
     * isResolved methods return it, so the guideline counts as resolved only while a fixed
     * position is pending.
     */
    public boolean dirty;
    public ConstraintAnchor anchor = this.topAnchor;
    public int orientation = 0;
    /**
     * In percent and the two offsets below, -1 means unset. addToSolver tries beginOffset first,
     * then endOffset, then percent, and uses only the first one that is set.
     */
    public float percent = -1.0f;
    public int beginOffset = -1;
    public int endOffset = -1;

    @Override // app.constraint.ConstraintWidget
    public final boolean isResolvedHorizontally() {
        return this.dirty;
    }

    @Override // app.constraint.ConstraintWidget
    public final boolean isResolvedVertically() {
        return this.dirty;
    }

    /**
     * The field initialisers have already run here, so anchor is the top anchor. The widget's
     * anchor list is cut down to that one anchor, and every side slot points at it.
     */
    public Guideline() {
        this.anchors.clear();
        this.anchors.add(this.anchor);
        int length = this.sideAnchors.length;
        for (int i = 0; i < length; i++) {
            this.sideAnchors[i] = this.anchor;
        }
    }

    @Override // app.constraint.ConstraintWidget
    public final boolean allowedInBarrier() {
        return true;
    }

    /**
     * With no parent, nothing is written. Orientation 1 takes the solved value as x and spans the
     * parent's height with zero width. Any other orientation takes it as y and spans the parent's
     * width with zero height.
     */
    @Override // app.constraint.ConstraintWidget
    public final void updateFromSolver(LinearSystem linearSystem, boolean optimize) {
        if (this.parent == null) {
            return;
        }
        int value = LinearSystem.getObjectVariableValue(this.anchor);
        if (this.orientation == 1) {
            this.x = value;
            this.y = 0;
            setHeight(this.parent.getHeight());
            setWidth(0);
        } else {
            this.x = 0;
            this.y = value;
            setWidth(this.parent.getWidth());
            setHeight(0);
        }
    }

    public final void setGuidePosition(int position) {
        this.anchor.setFinalValue(position);
        this.dirty = true;
    }

    /**
     * Returns early when the value is unchanged, so the lists are not rebuilt. Otherwise the
     * single anchor moves to the left edge for 1, or to the top edge for any other value, and it
     * fills every slot as the constructor does.
     */
    public final void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        this.anchors.clear();
        if (this.orientation == 1) {
            this.anchor = this.leftAnchor;
        } else {
            this.anchor = this.topAnchor;
        }
        this.anchors.add(this.anchor);
        int length = this.sideAnchors.length;
        for (int i = 0; i < length; i++) {
            this.sideAnchors[i] = this.anchor;
        }
    }

    @Override // app.constraint.ConstraintWidget
    public final void addToSolver(LinearSystem linearSystem, boolean optimize) {
        // The parent is cast to a container to get its edge anchors, and with no parent no rows
        // are added. Begin and end default to the left and right edges. Orientation 0 switches
        // them, and the wrap check, to top, bottom and the second dimension behaviour.
        ConstraintWidgetContainer constraintWidgetContainer = (ConstraintWidgetContainer) this.parent;
        if (constraintWidgetContainer == null) {
            return;
        }
        ConstraintAnchor beginAnchor = constraintWidgetContainer.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor endAnchor = constraintWidgetContainer.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget constraintWidget = this.parent;
        boolean parentWrapsContent = constraintWidget != null && constraintWidget.dimensionBehaviours[0] == 2;
        if (this.orientation == 0) {
            beginAnchor = constraintWidgetContainer.getAnchor(ConstraintAnchor.Type.TOP);
            endAnchor = constraintWidgetContainer.getAnchor(ConstraintAnchor.Type.BOTTOM);
            ConstraintWidget constraintWidget2 = this.parent;
            parentWrapsContent = constraintWidget2 != null && constraintWidget2.dimensionBehaviours[1] == 2;
        }
        // A pending fixed position is applied only if the anchor really holds a final value;
        // otherwise the offset rules below are used. When the parent's behaviour on this axis is
        // 2, extra rows keep the guide no later than the end edge. When endOffset is set instead,
        // they also keep it no earlier than the begin edge. dirty is then cleared, so later passes
        // use the offsets or percent.
        if (this.dirty) {
            ConstraintAnchor constraintAnchor2 = this.anchor;
            if (constraintAnchor2.hasFinalValue) {
                SolverVariable guideVariable = linearSystem.createObjectVariable(constraintAnchor2);
                linearSystem.fixValue(guideVariable, this.anchor.getFinalValue());
                if (this.beginOffset != -1) {
                    if (parentWrapsContent) {
                        linearSystem.addGreaterThan(linearSystem.createObjectVariable(endAnchor), guideVariable, 0, 5);
                    }
                } else if (this.endOffset != -1 && parentWrapsContent) {
                    SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
                    linearSystem.addGreaterThan(guideVariable, linearSystem.createObjectVariable(beginAnchor), 0, 5);
                    linearSystem.addGreaterThan(endVariable, guideVariable, 0, 5);
                }
                this.dirty = false;
                return;
            }
        }
        if (this.beginOffset != -1) {
            SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
            linearSystem.addEquality(guideVariable, linearSystem.createObjectVariable(beginAnchor), this.beginOffset, 8);
            if (parentWrapsContent) {
                linearSystem.addGreaterThan(linearSystem.createObjectVariable(endAnchor), guideVariable, 0, 5);
                return;
            }
            return;
        }
        if (this.endOffset != -1) {
            SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
            SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
            // The offset is negated so it counts back from the end edge. For example, an end edge
            // at 1000 with endOffset 40 puts the guide at 960.
            linearSystem.addEquality(guideVariable, endVariable, -this.endOffset, 8);
            if (parentWrapsContent) {
                linearSystem.addGreaterThan(guideVariable, linearSystem.createObjectVariable(beginAnchor), 0, 5);
                linearSystem.addGreaterThan(endVariable, guideVariable, 0, 5);
                return;
            }
            return;
        }
        // The row holds -1 for the guide and percent for the end edge, and the begin edge plays no
        // part. If the row is read as zero, percent 0.5 with the end at 400 puts the guide at 200.
        if (this.percent != -1.0f) {
            SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
            SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
            float f = this.percent;
            ArrayRow row = linearSystem.createRow();
            row.variables.put(guideVariable, -1.0f);
            row.variables.put(endVariable, f);
            linearSystem.addConstraint(row);
        }
    }

    @Override // app.constraint.ConstraintWidget
    public final ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        int ordinal = type.ordinal();
        // A vertical guideline answers for ordinals 1 and 3, a horizontal one for 2 and 4.
        switch (ordinal) {
            case 1:
            case 3:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                return null;
            case 2:
            case 4:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                return null;
            default:
                return null;
        }
    }
}
