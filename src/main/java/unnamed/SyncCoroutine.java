/*
 * Implements five unrelated two-argument suspend lambdas in one class, chosen by stateIndex, with
 * any value above 3 handled as 4. invoke builds a fresh instance through create and runs it with
 * Unit as the resumed result. create copies the captured values and, for kinds 2 to 4, stores the
 * incoming argument in firstArg. invokeSuspend then runs the chosen body: enqueueing periodic
 * work, releasing a runtime reference, comparing versions, running a body to completion on a
 * dispatcher, or checking a set of names against a store's keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SyncCoroutine extends SuspendLambdaBase implements SuspendFunction2 {
    /**
     * Picks the branch in invoke, create and invokeSuspend; any value other than 0 to 3 falls to
     * the last branch.
     */
    public final int stateIndex;
    /**
     * Captured at construction for kinds 0 and 1; for the other kinds, create sets it to the
     * argument passed to invoke.
     */
    public Object firstArg;
    public final Object secondArg;

    public SyncCoroutine(Object o, Object o1, Continuation continuation, int index) {
        stateIndex = index;
        this.firstArg = o;
        this.secondArg = o1;
        super(2, continuation);
    }

    /**
     * Used by kinds 2 to 4, whose firstArg is filled in afterwards by create.
     */
    public SyncCoroutine(Object o, Continuation continuation, int index) {
        stateIndex = index;
        this.secondArg = o;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a new coroutine instance, so one instance can be invoked several times
        // without its firstArg being shared between calls.
        return switch (this.stateIndex) {
            case 0 -> ((SyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1 -> ((SyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2 -> ((SyncCoroutine) create((VersionedValue) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3 -> ((SyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default -> ((SyncCoroutine) create((KeyedStore) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        };
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return switch (this.stateIndex) {
            case 0 -> new SyncCoroutine((WorkManagerHost) this.firstArg, (SyncCallback) this.secondArg, continuation, 0);
            case 1 -> new SyncCoroutine((MutableRef) this.firstArg, (MutableRef) this.secondArg, continuation, 1);
            case 2 -> {
                SyncCoroutine syncCoroutine = new SyncCoroutine((VersionedValue) this.secondArg, continuation, 2);
                syncCoroutine.firstArg = obj;
                yield syncCoroutine;
            }
            case 3 -> {
                SyncCoroutine syncCoroutine2 = new SyncCoroutine((SuspendFunction2) this.secondArg, continuation, 3);
                syncCoroutine2.firstArg = obj;
                yield syncCoroutine2;
            }
            default -> {
                SyncCoroutine syncCoroutine3 = new SyncCoroutine((Set) this.secondArg, continuation, 4);
                syncCoroutine3.firstArg = obj;
                yield syncCoroutine3;
            }
        };
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        return switch (this.stateIndex) {
            case 0 -> {
                // Each branch first rethrows any failure carried in result.
                ResultKt.throwOnFailure(result);
                WorkManagerHost workManagerHost = (WorkManagerHost) this.firstArg;
                ((SyncCallback) this.secondArg).getClass();
                // Enqueues unique periodic work named "torsanor.periodic_sync.v1" and blocks on the
                // operation future until the enqueue finishes.
                yield ContextSwitcher.launchTraced((MfaSession) workManagerHost.configuration.tracer, "enqueueUniquePeriodic_".concat("torsanor.periodic_sync.v1"), (SerialQueue) workManagerHost.taskExecutor.serialExecutor, new SyncWorkerFactory(4, workManagerHost, (SyncCallback) this.secondArg)).operation.future.get();
            }
            case 1 -> {
                ResultKt.throwOnFailure(result);
                MutableRef mutableRef = (MutableRef) this.firstArg;
                // A pending reference is cancelled before the runtime is released. With no runtime
                // present, the result is null rather than Unit.
                UninitializedRef uninitializedRef = (UninitializedRef) mutableRef.value;
                if (uninitializedRef != null) {
                    uninitializedRef.cancel(null);
                }
                MutableRef mutableRef2 = (MutableRef) this.secondArg;
                DartRuntime dartRuntime = (DartRuntime) mutableRef2.value;
                if (dartRuntime != null) {
                    dartRuntime.release();
                    yield Unit.INSTANCE;
                } else {
                    yield null;
                }
            }
            case 2 -> {
                ResultKt.throwOnFailure(result);
                VersionedValue current = (VersionedValue) this.firstArg;
                // True only for a successful value whose version is not newer than the captured
                // one. A current version of 3 against a captured 5 yields true, 6 against 5 yields
                // false, and any non-success value yields false.
                yield current instanceof SuccessResult && current.version <= ((VersionedValue) this.secondArg).version;
            }
            case 3 -> {
                ResultKt.throwOnFailure(result);
                // The dispatcher of the caller's scope is used both in the combined context and to
                // run the blocking wait.
                CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) ((CoroutineScope) this.firstArg).getCoroutineContext().get(CoroutineKey.DISPATCHER);
                CoroutineDispatcher coroutineDispatcher2 = coroutineDispatcher;
                Deferred deferred = StringUtils.newDeferred();
                CoroutineBody body = new CoroutineBody(deferred, (SuspendFunction2) this.secondArg, null, 6);
                CoroutineContext coroutineContextO = StringUtils.combineContext(Dispatchers.BASE, coroutineDispatcher2, true);
                DispatcherHandle dispatcherHandle = DispatcherHolder.DEFAULT;
                // Adds the default dispatcher only when the combined context has none, so an
                // existing dispatcher is kept.
                if (coroutineContextO != dispatcherHandle && coroutineContextO.get(CoroutineKey.DISPATCHER) == null) {
                    coroutineContextO = coroutineContextO.plus(dispatcherHandle);
                }
                CoroutineRunner coroutineRunner2 = new CoroutineRunner(coroutineContextO, true);
                // UNDISPATCHED runs the body at once on this thread until its first suspension.
                coroutineRunner2.start(StartMode.UNDISPATCHED, coroutineRunner2, body);

                Object outcome;
                // While the deferred is unfinished, this blocks on the dispatcher. An interruption
                // retries the wait instead of failing, and the first blocking run that completes
                // supplies the result.
                while (!deferred.isCompleted()) {
                    try {
                        outcome = Blocking.runBlocking(coroutineDispatcher2, new BlockingBody(deferred, null, 4));
                    } catch (InterruptedException e) {
                        continue;
                    }
                    yield outcome;
                }
                // Reached when the deferred is found complete, either right after the undispatched
                // start or after an interrupted wait.
                yield deferred.getCompleted();
            }
            default -> {
                ResultKt.throwOnFailure(result);
                Iterable<KeyValue> iterable = ((KeyedStore) this.firstArg).asMap().keySet();
                // Collects the name of each key so that the captured set can be checked against
                // them.
                ArrayList arrayList = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable));
                Iterator<KeyValue> it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList.add(it.next().name);
                }
                Set set = (Set) this.secondArg;
                // The marker instance yields true without any lookup, unlike an ordinary empty
                // set, which yields false.
                if (set == EmptySetMarker.INSTANCE) {
                    yield true;
                }
                if (!set.isEmpty()) {
                    Iterator iterator = set.iterator();
                    // Yields true as soon as one requested name is missing from the store: names
                    // {a, c} against keys a and b give true, while {a} gives false.
                    while (true) {
                        if (!iterator.hasNext()) {
                            yield false;
                        } else if (!arrayList.contains((String) iterator.next())) {
                            yield true;
                        }
                    }
                } else {
                    yield false;
                }

            }
        };
    }
}
