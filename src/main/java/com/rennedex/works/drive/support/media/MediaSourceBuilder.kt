/*
 * Builds a Media3 MediaSource from a file id and URL. Two choices drive it: the URL text picks the
 * source kind (DASH, HLS, SmoothStreaming or progressive), and PlayType picks where the bytes come
 * from, either local files or OkHttp wrapped in a disk cache when one exists. createMediaSource is
 * the only public entry; it resolves the stream type first and then the data source factory. The
 * class holds no fields, so each call builds fresh factories.
 */
package com.rennedex.works.drive.support.media

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

import api.wrappers.HttpClientProvider

import cache.MediaCacheProvider

class MediaSourceBuilder {

    enum class PlayType {
        LOCAL, STREAMING
    }

    /**
     * 파일 정보에 따른 플레이타입별 MediaSource 생성
     */
    fun createMediaSource(
        fileId: String,
        url: String?,
        playType: PlayType
    ): MediaSource {
        // Throws IllegalStateException on a null url, so the null branch in resolveStreamType is
        // never reached from this call.
        checkNotNull(url) { "Source Error. url is null!!" }

        val streamType = resolveStreamType(url)
        val factory = createSourceFactory(playType)
        // The item's tag holds the resolved stream type constant, and its media id holds the file
        // id.
        val mediaItem = MediaItem.Builder()
            .setUri(url)
            .setMediaId(fileId)
            .setTag(streamType)
            .build()

        // resolveStreamType only returns these four constants, so the else branch is not reached
        // in practice.
        return when (streamType) {
            C.TYPE_HLS -> HlsMediaSource.Factory(factory).createMediaSource(mediaItem)
            C.TYPE_DASH -> DashMediaSource.Factory(factory).createMediaSource(mediaItem)
            C.TYPE_SS -> SsMediaSource.Factory(factory).createMediaSource(mediaItem)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem)
            else -> throw IllegalStateException("Unsupported type: ${resolveStreamType(url)}")
        }
    }

    /**
     * url 에 따른 streamType 정보 리턴
     */
    private fun resolveStreamType(url: String?): Int {
        // Matching is by substring on the lowercased URL, checked in order. For example,
        // "v.MPD?t=1" becomes DASH, and so does "a.mpd.mp4".
        return url?.run {
            val lowerCaseUrl = lowercase()
            return when {
                lowerCaseUrl.contains(".mpd") -> C.TYPE_DASH
                lowerCaseUrl.contains(".m3u8") -> C.TYPE_HLS
                lowerCaseUrl.contains(".m3u") -> C.TYPE_HLS
                // matches() must cover the whole string. "x/v.ism/manifest" is SS, but
                // "x/v.ism?x=1" fails and falls through to TYPE_OTHER.
                lowerCaseUrl.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?".toRegex()) -> C.TYPE_SS
                else -> C.TYPE_OTHER
            }
        } ?: C.TYPE_OTHER
    }

    /**
     * PlayType 에 따른 SourceFactory 생성
     */
    private fun createSourceFactory(playType: PlayType): DataSource.Factory {
        return when (playType) {
            PlayType.LOCAL -> createDefaultSourceFactory()
            PlayType.STREAMING -> createStreamingSourceFactory()
        }
    }

    /**
     * 로컬 파일 재생용 SourceFactory 생성
     */
    private fun createDefaultSourceFactory(): DataSource.Factory {
        return FileDataSource.Factory()
    }

    private fun createStreamingSourceFactory(): DataSource.Factory {
        val httpSourceFactory = DataSource.Factory { createHttpDataSource() }
        // With no cache available, playback streams straight over HTTP without caching.
        val simpleCache = MediaCacheProvider.getCache() ?: return httpSourceFactory
        // BLOCK_ON_CACHE waits while another reader holds the cache lock instead of bypassing it.
        // IGNORE_CACHE_ON_ERROR reads from upstream for the rest of a request after a cache error.
        return CacheDataSource.Factory()
            .setCache(simpleCache)
            .setUpstreamDataSourceFactory(httpSourceFactory)
            .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            ?: httpSourceFactory
    }

    private fun createHttpDataSource(): DataSource {
        // Each data source the factory creates gets its own OkHttpDataSource, built with the
        // client from HttpClientProvider.createClient().
        return OkHttpDataSource.Factory(HttpClientProvider.createClient())
            .createDataSource()
            .apply {
                // Every request made by this data source carries this header.
                setRequestProperty("CONDITIONAL-ACCESS-POLICY", "false")
            }
    }
}
