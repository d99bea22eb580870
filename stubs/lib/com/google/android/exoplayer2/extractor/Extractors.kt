/*
 * Stand-in for ExoPlayer 2.9's extractor factory (exoplayer-core), which no registry here serves:
 * the type PlayerActivity names; it extracts nothing.
 */
package com.google.android.exoplayer2.extractor

interface ExtractorsFactory

class DefaultExtractorsFactory : ExtractorsFactory
