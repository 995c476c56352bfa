package com.belmevik.one.logger
