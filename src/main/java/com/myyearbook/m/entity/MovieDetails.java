package com.myyearbook.m.entity;

/**
 * Loaded data that a view contract receives.
 */
public class MovieDetails {
}
