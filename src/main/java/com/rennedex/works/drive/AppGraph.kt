package com.rennedex.works.drive

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Inject

/**
 * The app's one object graph, built by hand by [WorksDriveApplication] (no Dagger component and no
 * Hilt processor run here). It holds three tables that AppBindings.kt fills, one line a class:
 * - `single { Repo(get(), get()) }`: one instance of a class, made at its first use;
 * - `viewModel { handle -> SomeViewModel(get(), handle) }`: how a ViewModel class is built; activities
 *   get it through `by viewModels()`, `viewModel()` and `hiltViewModel()` (factory.ViewModelFactories);
 * - `worker { context, params -> SomeWorker(context, params, get()) }`: how WorkManager builds a worker.
 * Activities get their `@Inject` fields from [injectMembers], each by its field type.
 */
class AppGraph(val application: Application) {

    private val singles = HashMap<Class<*>, AppGraph.() -> Any>()
    private val instances = HashMap<Class<*>, Any>()
    private val viewModels = HashMap<Class<*>, AppGraph.(SavedStateHandle) -> ViewModel>()
    private val workers = HashMap<String, AppGraph.(Context, WorkerParameters) -> ListenableWorker>()

    init {
        single<Application> { application }
        single<Context> { application }
        registerBindings()
    }

    fun <T : Any> single(type: Class<T>, create: AppGraph.() -> T) {
        singles[type] = create
    }

    inline fun <reified T : Any> single(noinline create: AppGraph.() -> T) = single(T::class.java, create)

    @Synchronized
    fun <T : Any> get(type: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        instances[type]?.let { return it as T }
        val create = singles[type]
            ?: throw IllegalStateException("AppGraph binds no ${type.name}: add single { ... } to AppBindings.kt")
        @Suppress("UNCHECKED_CAST")
        val made = create() as T
        instances[type] = made
        return made
    }

    inline fun <reified T : Any> get(): T = get(T::class.java)

    fun <VM : ViewModel> viewModel(type: Class<VM>, create: AppGraph.(SavedStateHandle) -> VM) {
        viewModels[type] = create
    }

    inline fun <reified VM : ViewModel> viewModel(noinline create: AppGraph.(SavedStateHandle) -> VM) =
        viewModel(VM::class.java, create)

    /** The ViewModel classes that the graph builds; others are left to the activity's own factory. */
    fun viewModelClasses(): Set<Class<*>> = viewModels.keys

    fun createViewModel(type: Class<*>, handle: SavedStateHandle): ViewModel {
        val create = viewModels[type]
            ?: throw IllegalStateException("AppGraph builds no ${type.name}: add viewModel { ... } to AppBindings.kt")
        return create(handle)
    }

    fun <W : ListenableWorker> worker(type: Class<W>, create: AppGraph.(Context, WorkerParameters) -> W) {
        workers[type.name] = create
    }

    inline fun <reified W : ListenableWorker> worker(noinline create: AppGraph.(Context, WorkerParameters) -> W) =
        worker(W::class.java, create)

    /** Builds the workers registered with [worker]; any other worker WorkManager builds itself. */
    val workerFactory: WorkerFactory = object : WorkerFactory() {
        override fun createWorker(
            appContext: Context,
            workerClassName: String,
            workerParameters: WorkerParameters
        ): ListenableWorker? = workers[workerClassName]?.invoke(this@AppGraph, appContext, workerParameters)
    }

    /** Sets every `@Inject` field of [target] (its class and superclasses) from the graph. */
    fun injectMembers(target: Any) {
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (field.isAnnotationPresent(Inject::class.java)) {
                    field.isAccessible = true
                    field.set(target, get(field.type))
                }
            }
            type = type.superclass
        }
    }
}
