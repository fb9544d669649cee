/*
 * Runs one of several actions on the receiver held by the bound reference superclass, picked by
 * the kind fixed at construction. Kind 0 prepares content capture for a View, and kinds 1 and 2
 * clear or read focus on a ComposeHostView. Kind 3 drains a FocusInvalidator's queued properties,
 * event and target nodes in three passes that must run in that order. Pass one adds targets that
 * pass two looks up, and pass two fills the invalidated-target set that pass three reads. Kinds 4
 * to 6 run small callbacks or updates, and the default branch tears down a ConnectionHost.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

public final class FocusActionFunction extends BoundFunctionReference implements NullaryFunction {
    /**
     * Branch selector for invoke, set from the last constructor argument and never changed.
     */
    public final int kind;

    /**
     * All arguments except the last are handed to the superclass, reordered as i, i2, cls, obj,
     * str, str2; only i3 is kept here.
     */
    public FocusActionFunction(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, i2, cls, obj, str, str2);
        this.kind = i3;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                View receiver = (View) this.receiver;
                // Each API check is separate: on 30 and above both steps run, on 29 only the
                // session lookup, and below 29 nothing happens and null is returned.
                int i = Build.VERSION.SDK_INT;
                if (i >= 30) {
                    ViewApi30.setImportantForContentCapture(receiver, 1);
                }
                if (i >= 29) {
                    ContentCaptureSession session = ViewApi29.getContentCaptureSession(receiver);
                    if (session != null) {
                        // A found session is returned wrapped with the view in a TaggedHolder;
                        // with no session the result is null.
                        return new TaggedHolder(7, session, receiver, false);
                    }
                    return null;
                }
                return null;
            case 1:
                ComposeHostView hostView = (ComposeHostView) this.receiver;
                // Focus is cleared only when the view itself or a descendant holds it, so an
                // unfocused view is left untouched.
                if (hostView.isFocused() || hostView.hasFocus()) {
                    hostView.clearFocus();
                }
                return Unit.INSTANCE;
            case 2:
                // Unlike the other kinds, returns the host's current focus value rather than Unit.
                return ((ComposeHostView) this.receiver).currentFocus();
            case 3:
                {
                    // The four sets belong to the invalidator and are shared by all three passes;
                    // each pass empties its own input set as soon as it finishes.
                    FocusInvalidator invalidator = (FocusInvalidator) this.receiver;
                    NodeSet focusEventNodes = invalidator.focusEventNodes;
                    NodeSet invalidatedTargets = invalidator.invalidatedEventTargets;
                    NodeSet focusTargetNodes = invalidator.focusTargetNodes;
                    NodeSet focusPropertiesNodes = invalidator.focusPropertiesNodes;
                    // collect the focus targets of every invalidated properties node and its children
                    Object[] propertiesElements = focusPropertiesNodes.elements;
                    // Each metadata long packs eight one-byte slot flags, read lowest byte first;
                    // the element for slot s of group g sits at index g * 8 + s.
                    long[] propertiesMetadata = focusPropertiesNodes.metadata;
                    // With fewer than two metadata longs there is no group to scan and the loop is
                    // skipped.
                    int lastPropertiesGroup = propertiesMetadata.length - 2;
                    if (lastPropertiesGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = propertiesMetadata[group];
                            // -9187201950435737472L equals 0x8080808080808080L, so the group is
                            // skipped when every byte has its top bit set and lowest bit clear;
                            // all such bytes are at least 128 and hold no element.
                            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                // Yields 8 for every group before the last and 7 for the last: for
                                // group 2 of last 3, ~(-1) is 0 and the shift gives 0; at group 3,
                                // ~0 is -1, whose top bit gives 1.
                                int slotCount = 8 - (~(group - lastPropertiesGroup) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    // A flag byte below 128 marks a filled slot; the shift at the
                                    // end of the slot loop brings the next byte down.
                                    if ((slots & 0xffL) < 128L) {
                                        FocusPropertiesNode propertiesNode =
                                                (FocusPropertiesNode) propertiesElements[(group << 3) + slot];
                                        // Detached properties nodes are skipped, so none of their
                                        // targets are queued.
                                        if (((ModifierNode) propertiesNode).node.attached) {
                                            ModifierNode owner = (ModifierNode) propertiesNode;
                                            ModifierNode current = owner.node;
                                            NodeVector pending = null;
                                            // Walks the node itself: a FocusTargetNode is queued,
                                            // and a delegating node with the 0x400 kind bit is
                                            // searched through its delegate chain.
                                            while (current != null) {
                                                if (current instanceof FocusTargetNode) {
                                                    focusTargetNodes.add((FocusTargetNode) current);
                                                } else if ((current.kindSet & 0x400) != 0
                                                        && current instanceof DelegatingNode) {
                                                    ModifierNode delegate = ((DelegatingNode) current).delegate;
                                                    int found = 0;
                                                    for (; delegate != null; delegate = delegate.child) {
                                                        if ((delegate.kindSet & 0x400) != 0) {
                                                            // With exactly one matching delegate the walk moves
                                                            // straight to it and continues; with two or more,
                                                            // current is set to null and all of them go into
                                                            // pending, e.g. delegates A and B leave pending
                                                            // holding A then B.
                                                            if (++found == 1) {
                                                                current = delegate;
                                                            } else {
                                                                if (pending == null) {
                                                                    // pending is created only when a second matching
                                                                    // delegate appears, so the single-delegate path
                                                                    // allocates nothing.
                                                                    pending = new NodeVector(new ModifierNode[16]);
                                                                }
                                                                if (current != null) {
                                                                    pending.add(current);
                                                                    current = null;
                                                                }
                                                                pending.add(delegate);
                                                            }
                                                        }
                                                    }
                                                    if (found == 1) {
                                                        continue;
                                                    }
                                                }
                                                // Any node not handled above ends in the value drawn
                                                // from pending; the walk stops once that is null.
                                                current = db.popOrNull(pending);
                                            }
                                            ModifierNode root = owner.node;
                                            if (!root.attached) {
                                                StateErrors.fail("visitChildren called on an unattached node");
                                                return null;
                                            }
                                            // Depth-first search below the node: branches is used
                                            // as a stack, seeded with the first child or, lacking
                                            // one, by db.addChildren(branches, root).
                                            NodeVector branches = new NodeVector(new ModifierNode[16]);
                                            ModifierNode firstChild = root.child;
                                            if (firstChild == null) {
                                                db.addChildren(branches, root);
                                            } else {
                                                branches.add(firstChild);
                                            }
                                            while (branches.isNotEmpty()) {
                                                ModifierNode branch = (ModifierNode) branches.removeAt(branches.size - 1);
                                                // A subtree whose aggregate kind set lacks the 0x400
                                                // bit is not walked here; db.addChildren is applied
                                                // to it and the stack loop moves on.
                                                if ((branch.aggregateChildKindSet & 0x400) == 0) {
                                                    db.addChildren(branches, branch);
                                                    continue;
                                                }
                                                // Walks down the child chain to the first node
                                                // carrying the 0x400 bit, collects targets from it
                                                // as in the self walk, then stops at the break, so
                                                // targets beneath a nearer match are not reached
                                                // from this branch.
                                                for (; branch != null; branch = branch.child) {
                                                    if ((branch.kindSet & 0x400) != 0) {
                                                        NodeVector branchPending = null;
                                                        while (branch != null) {
                                                            if (branch instanceof FocusTargetNode) {
                                                                focusTargetNodes.add((FocusTargetNode) branch);
                                                            } else if ((branch.kindSet & 0x400) != 0
                                                                    && branch instanceof DelegatingNode) {
                                                                ModifierNode delegate = ((DelegatingNode) branch).delegate;
                                                                int found = 0;
                                                                for (; delegate != null; delegate = delegate.child) {
                                                                    if ((delegate.kindSet & 0x400) != 0) {
                                                                        if (++found == 1) {
                                                                            branch = delegate;
                                                                        } else {
                                                                            if (branchPending == null) {
                                                                                branchPending = new NodeVector(new ModifierNode[16]);
                                                                            }
                                                                            if (branch != null) {
                                                                                branchPending.add(branch);
                                                                                branch = null;
                                                                            }
                                                                            branchPending.add(delegate);
                                                                        }
                                                                    }
                                                                }
                                                                if (found == 1) {
                                                                    continue;
                                                                }
                                                            }
                                                            branch = db.popOrNull(branchPending);
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    slots >>= 8;
                                }
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            // When the last group was skipped by the mask test, this check ends
                            // the scan instead of the slot-count check.
                            if (group == lastPropertiesGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    // Cleared before the event pass, so any properties node queued from here on is
                    // caught by the check after onInvalidated.
                    focusPropertiesNodes.clear();
                    // send each invalidated event node the state of the focus targets below it
                    Object[] eventElements = focusEventNodes.elements;
                    // Scanned with the same eight-slot groups as the properties set, so the same
                    // skip test and 8-or-7 slot count apply.
                    long[] eventMetadata = focusEventNodes.metadata;
                    int lastEventGroup = eventMetadata.length - 2;
                    if (lastEventGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = eventMetadata[group];
                            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                int slotCount = 8 - (~(group - lastEventGroup) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    if ((slots & 0xffL) < 128L) {
                                        FocusEventNode eventNode = (FocusEventNode) eventElements[(group << 3) + slot];
                                        // A detached event node gets Inactive straight away
                                        // without a walk.
                                        if (!((ModifierNode) eventNode).node.attached) {
                                            eventNode.onFocusEvent(FocusStatus.Inactive);
                                        } else {
                                            ModifierNode owner = (ModifierNode) eventNode;
                                            ModifierNode current = owner.node;
                                            FocusTargetNode lastTarget = null;
                                            NodeVector pending = null;
                                            // unchanged stays true only while no target found
                                            // belongs to focusTargetNodes; multipleTargets becomes
                                            // true at the second target seen.
                                            boolean unchanged = true;
                                            boolean multipleTargets = false;
                                            // Same self walk as pass one, but each target found is
                                            // also checked against focusTargetNodes and remembered
                                            // as lastTarget.
                                            while (current != null) {
                                                if (current instanceof FocusTargetNode) {
                                                    FocusTargetNode target = (FocusTargetNode) current;
                                                    if (lastTarget != null) {
                                                        multipleTargets = true;
                                                    }
                                                    // A target still due for refresh marks the event
                                                    // node for pass three by going into
                                                    // invalidatedTargets.
                                                    if (focusTargetNodes.contains(target)) {
                                                        invalidatedTargets.add(target);
                                                        unchanged = false;
                                                    }
                                                    lastTarget = target;
                                                } else if ((current.kindSet & 0x400) != 0
                                                        && current instanceof DelegatingNode) {
                                                    ModifierNode delegate = ((DelegatingNode) current).delegate;
                                                    int found = 0;
                                                    for (; delegate != null; delegate = delegate.child) {
                                                        if ((delegate.kindSet & 0x400) != 0) {
                                                            if (++found == 1) {
                                                                current = delegate;
                                                            } else {
                                                                if (pending == null) {
                                                                    pending = new NodeVector(new ModifierNode[16]);
                                                                }
                                                                if (current != null) {
                                                                    pending.add(current);
                                                                    current = null;
                                                                }
                                                                pending.add(delegate);
                                                            }
                                                        }
                                                    }
                                                    if (found == 1) {
                                                        continue;
                                                    }
                                                }
                                                current = db.popOrNull(pending);
                                            }
                                            ModifierNode root = owner.node;
                                            if (!root.attached) {
                                                StateErrors.fail("visitChildren called on an unattached node");
                                                return null;
                                            }
                                            // The child search mirrors pass one, applying the same
                                            // target checks to the nearest matching nodes below.
                                            NodeVector branches = new NodeVector(new ModifierNode[16]);
                                            ModifierNode firstChild = root.child;
                                            if (firstChild == null) {
                                                db.addChildren(branches, root);
                                            } else {
                                                branches.add(firstChild);
                                            }
                                            while (branches.isNotEmpty()) {
                                                ModifierNode branch = (ModifierNode) branches.removeAt(branches.size - 1);
                                                if ((branch.aggregateChildKindSet & 0x400) == 0) {
                                                    db.addChildren(branches, branch);
                                                } else {
                                                    for (; branch != null; branch = branch.child) {
                                                        if ((branch.kindSet & 0x400) != 0) {
                                                            NodeVector branchPending = null;
                                                            while (branch != null) {
                                                                if (branch instanceof FocusTargetNode) {
                                                                    FocusTargetNode target = (FocusTargetNode) branch;
                                                                    if (lastTarget != null) {
                                                                        multipleTargets = true;
                                                                    }
                                                                    if (focusTargetNodes.contains(target)) {
                                                                        invalidatedTargets.add(target);
                                                                        unchanged = false;
                                                                    }
                                                                    lastTarget = target;
                                                                } else if ((branch.kindSet & 0x400) != 0
                                                                        && branch instanceof DelegatingNode) {
                                                                    ModifierNode delegate = ((DelegatingNode) branch).delegate;
                                                                    int found = 0;
                                                                    for (; delegate != null; delegate = delegate.child) {
                                                                        if ((delegate.kindSet & 0x400) != 0) {
                                                                            if (++found == 1) {
                                                                                branch = delegate;
                                                                            } else {
                                                                                if (branchPending == null) {
                                                                                    branchPending = new NodeVector(new ModifierNode[16]);
                                                                                }
                                                                                if (branch != null) {
                                                                                    branchPending.add(branch);
                                                                                    branch = null;
                                                                                }
                                                                                branchPending.add(delegate);
                                                                            }
                                                                        }
                                                                    }
                                                                    if (found == 1) {
                                                                        continue;
                                                                    }
                                                                }
                                                                branch = db.popOrNull(branchPending);
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // Nodes whose targets are all outside focusTargetNodes
                                            // are notified now: several targets give the combined
                                            // state, one gives that target's state, none gives
                                            // Inactive; the others are left to pass three.
                                            if (unchanged) {
                                                eventNode.onFocusEvent(multipleTargets
                                                        ? FocusEventDispatch.combinedFocusState(eventNode)
                                                        : lastTarget != null ? lastTarget.getFocusState() : FocusStatus.Inactive);
                                            }
                                        }
                                    }
                                    slots >>= 8;
                                }
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            if (group == lastEventGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    focusEventNodes.clear();
                    // refresh the focus targets and notify them when their state changed
                    Object[] targetElements = focusTargetNodes.elements;
                    long[] targetMetadata = focusTargetNodes.metadata;
                    int lastTargetGroup = targetMetadata.length - 2;
                    if (lastTargetGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = targetMetadata[group];
                            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                int slotCount = 8 - (~(group - lastTargetGroup) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    if ((slots & 0xffL) < 128L) {
                                        FocusTargetNode target = (FocusTargetNode) targetElements[(group << 3) + slot];
                                        // Detached targets are not refreshed and are dropped by
                                        // the clear after the loop.
                                        if (target.attached) {
                                            FocusStatus previousState = target.getFocusState();
                                            target.refreshFocusState();
                                            // refreshFocusEvents runs when the refresh changed the
                                            // state or when pass two put the target in
                                            // invalidatedTargets, which is why the state is read
                                            // before refreshFocusState.
                                            if (previousState != target.getFocusState() || invalidatedTargets.contains(target)) {
                                                FocusEventDispatch.refreshFocusEvents(target);
                                            }
                                        }
                                    }
                                    slots >>= 8;
                                }
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            if (group == lastTargetGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    // The sets are emptied before onInvalidated runs, so the checks below fail
                    // only for nodes queued after their set was cleared, whether during a later
                    // pass or inside the callback.
                    focusTargetNodes.clear();
                    invalidatedTargets.clear();
                    invalidator.onInvalidated.invoke();
                    if (!focusPropertiesNodes.isEmpty()) {
                        Icons.throwIllegalState("Unprocessed FocusProperties nodes");
                        throw null;
                    }
                    if (!focusEventNodes.isEmpty()) {
                        Icons.throwIllegalState("Unprocessed FocusEvent nodes");
                        throw null;
                    }
                    if (!focusTargetNodes.isEmpty()) {
                        Icons.throwIllegalState("Unprocessed FocusTarget nodes");
                        throw null;
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                androidx.compose.ui.focus.b focusOwner = (androidx.compose.ui.focus.b) this.receiver;
                // The callback runs only while that state is Inactive; Unit is returned either
                // way.
                if (focusOwner.f_2.getFocusState() == FocusStatus.Inactive) {
                    focusOwner.c.invoke();
                }
                return Unit.INSTANCE;
            case 5:
                ((UiController) this.receiver).update();
                return Unit.INSTANCE;
            case 6:
                ((UiController) this.receiver).update();
                return Unit.INSTANCE;
            default:
                ConnectionHost host = (ConnectionHost) this.receiver;
                // Both fields must be set before this branch runs; an unset one ends it through
                // Equality.throwUninitialized.
                Scope scope = host.coroutineScope;
                if (scope == null) {
                    Equality.throwUninitialized("coroutineScope");
                    throw null;
                }
                // The scope is cancelled and shutdown runs before the manager is checked, so an
                // unset manager still leaves both done.
                Scopes.cancel(scope, null);
                host.shutdown();
                ConnectionManager connectionManager = host.connectionManager;
                if (connectionManager == null) {
                    Equality.throwUninitialized("connectionManager");
                    throw null;
                }
                try {
                    connectionManager.connection.close();
                } catch (Throwable thrown) {
                    // close may throw a checked exception that invoke does not declare; rethrow
                    // passes it on unchanged, and as rethrow never returns, this throw is never
                    // reached.
                    throw rethrow(thrown);
                }
                return Unit.INSTANCE;
        }
    }

    // rethrows any exception, checked ones included, unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at run time and the throwable leaves as it was
        // thrown.
        throw (T) thrown;
    }
}
