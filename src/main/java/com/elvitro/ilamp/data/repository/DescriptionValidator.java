/*
 * Action0 that createDemand attaches with doOnSubscribe, so CategoryRepository.validateDescription
 * checks the stored description each time that Observable is subscribed.
 */
package com.elvitro.ilamp.data.repository;

import rx.functions.Action0;

final class DescriptionValidator implements Action0 {
    private final String description;

    private DescriptionValidator(String description) { this.description = description; }

    public static Action0 of(String description) {
        return new DescriptionValidator(description);
    }

    @Override
    public void call() { CategoryRepository.validateDescription(description); }
}
