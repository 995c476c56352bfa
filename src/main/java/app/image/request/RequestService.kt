package app.image.request

import android.graphics.Bitmap
import coil.request.CachePolicy
import coil.size.Scale

internal class RequestService(
    private val imageLoader: I3.h_2,
    private val systemCallbacks: Y3.t_2,
    logger: Y3.r_2?,
) {
    private val hardwareBitmapService: Y3.o_2 = Y3.g_2.a(logger)
    /**
     * The error drawable is chosen for any throwable. A null error drawable falls back to the
     * placeholder drawable.
     */
    fun createErrorResult(request: ImageRequest, throwable: Throwable): ErrorResult {
        return ErrorResult(
            request.errorDrawable
                ?: request.placeholderDrawable,
            request,
            throwable
        )
    }

    /**
     * Create the [Options] for [request].
     *
     * @param request The [ImageRequest] for this image.
     * @param size The size of the output image.
     */
    fun createOptions(request: ImageRequest, size: U3.f_2): Options {
        // Fall back to a software config if any transformations don't support the requested config
        // or if hardware bitmaps aren't allowed.
        val config =
            if (!isTransformationsSupported(request) ||
                !isHardwareAllowed(request, size)) Bitmap.Config.ARGB_8888 else request.config

        val scale =
            if (size.d() == U3.c_2.b_2.INSTANCE || size.c() == U3.c_2.b_2.INSTANCE)
                Scale.FIT // The size is unspecified. Scale doesn't matter.
            else request.scale

        // RGB565 is kept only when allowed, with no transformations and a config other than ALPHA_8. For
        // example, a single transformation turns it off even when the request allows it.
        val allowRgb565 = request.allowRgb565 &&
            request.transformations.isEmpty() && config !== Bitmap.Config.ALPHA_8

        return Options(
            context = request.context,
            config = config,
            colorSpace = request.colorSpace,
            size = size,
            scale = scale,
            allowInexactSize = Y3.j_2.a(request),
            allowRgb565 = allowRgb565,
            premultipliedAlpha = request.allowPremultipliedAlpha,
            memoryCachePolicy = request.memoryCachePolicy,
            diskCachePolicy = request.diskCachePolicy,
            networkCachePolicy = request.networkCachePolicy,
            parameters = request.parameters,
            headers = request.headers,
            tags = request.tags,
            transitionFactory = request.transitionFactory
        )
    }

    /**
     * Create the [RequestDelegate] for [initialRequest].
     *
     * @param job The job that executes [initialRequest].
     */
    fun createRequestDelegate(initialRequest: ImageRequest, job: sc.B0_2): RequestDelegate {
        val lifecycle = initialRequest.lifecycle
        initialRequest.target

        return BaseRequestDelegate(lifecycle, job)
    }
    /**
     * Normalize [options] to ensure the [Bitmap.Config] is valid for the current system and that
     * [Options.networkCachePolicy] should be respected.
     */
    fun normalizeOptions(options: Options): Options {
        // Set whenever a field is replaced, so options that need no change are returned as the
        // same instance.
        var config: Bitmap.Config
        var isNormalized = false

        // Fall back to a software config if hardware bitmaps can't be used.
        when {
            !isHardwareSupported(options) -> {
                // Disable hardware usage.
                config = Bitmap.Config.ARGB_8888
                isNormalized = true
            }
            else -> config = options.config
        }

        // Disable network reads if we're not online.
        val networkCachePolicy = when {
            // The policy is left as is when c() is false or systemCallbacks.b() is true. Only
            // otherwise does it become DISABLED.
            !options.networkCachePolicy.c() || systemCallbacks.b() -> options.networkCachePolicy
            else -> {
                // Disable reading from the network if we're offline.
                isNormalized = true
                CachePolicy.DISABLED
            }
        }

        // Return the original instance if we didn't change anything.
        return when {
            !isNormalized -> options
            else -> options.copy(config = config, networkCachePolicy = networkCachePolicy)
        }
    }

    /**
     * Any config that Y3.a_2.d rejects passes. Only the configs it accepts depend on
     * hardwareBitmapService.b().
     */
    private fun isHardwareSupported(options: Options): Boolean {
        return !Y3.a_2.d(options.config) || hardwareBitmapService.b()
    }

    /**
     * && binds tighter than ||: a config passing Y3.a_2.d also needs isConfigSupported and
     * hardwareBitmapService.a(size).
     */
    private fun isHardwareAllowed(request: ImageRequest, size: U3.f_2): Boolean {
        return !Y3.a_2.d(request.config) ||
            isConfigSupported(request, request.config) &&
            hardwareBitmapService.a(size)
    }

    /**
     * With no transformations any config passes. Otherwise request.config must be in Y3.l_2.n().
     */
    private fun isTransformationsSupported(request: ImageRequest): Boolean {
        return request.transformations.isEmpty() || Y3.l_2.n().contains(request.config)
    }

    /**
     * Configs that Y3.a_2.d rejects are always supported. The others also require allowHardware.
     */
    fun isConfigSupported(request: ImageRequest, requestedConfig: Bitmap.Config): Boolean {
        return when {
            !Y3.a_2.d(requestedConfig) -> true
            !request.allowHardware -> false
            else -> {
                request.target
                true
            }
        }
    }
}
