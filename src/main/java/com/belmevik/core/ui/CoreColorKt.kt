package com.belmevik.core.ui
