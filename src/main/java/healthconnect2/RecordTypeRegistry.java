/*
 * Pairs each app-side health record class with the Android Health Connect platform record class it
 * corresponds to, for lookups in that one direction. Keys are Kotlin KClass objects made by
 * Reflection.getOrCreateKotlinClass, while values are plain Java Class objects. A lookup must
 * therefore pass a KClass, such as the one for Steps, and gets back a Class such as
 * StepsRecord.class; passing Steps.class itself finds nothing. Both maps are assigned once during
 * class initialization: recordTypes holds a fixed set of pairs, and optionalRecordTypes adds two
 * more only when the LazyUtils check passes.
 */
package healthconnect2;

import android.health.connect.datatypes.ActiveCaloriesBurnedRecord;
import android.health.connect.datatypes.BasalBodyTemperatureRecord;
import android.health.connect.datatypes.BasalMetabolicRateRecord;
import android.health.connect.datatypes.BloodGlucoseRecord;
import android.health.connect.datatypes.BloodPressureRecord;
import android.health.connect.datatypes.BodyFatRecord;
import android.health.connect.datatypes.BodyTemperatureRecord;
import android.health.connect.datatypes.BodyWaterMassRecord;
import android.health.connect.datatypes.BoneMassRecord;
import android.health.connect.datatypes.CervicalMucusRecord;
import android.health.connect.datatypes.CyclingPedalingCadenceRecord;
import android.health.connect.datatypes.DistanceRecord;
import android.health.connect.datatypes.ElevationGainedRecord;
import android.health.connect.datatypes.ExerciseSessionRecord;
import android.health.connect.datatypes.FloorsClimbedRecord;
import android.health.connect.datatypes.HeartRateRecord;
import android.health.connect.datatypes.HeartRateVariabilityRmssdRecord;
import android.health.connect.datatypes.HeightRecord;
import android.health.connect.datatypes.HydrationRecord;
import android.health.connect.datatypes.IntermenstrualBleedingRecord;
import android.health.connect.datatypes.LeanBodyMassRecord;
import android.health.connect.datatypes.MenstruationFlowRecord;
import android.health.connect.datatypes.MenstruationPeriodRecord;
import android.health.connect.datatypes.NutritionRecord;
import android.health.connect.datatypes.OvulationTestRecord;
import android.health.connect.datatypes.OxygenSaturationRecord;
import android.health.connect.datatypes.PlannedExerciseSessionRecord;
import android.health.connect.datatypes.PowerRecord;
import android.health.connect.datatypes.RespiratoryRateRecord;
import android.health.connect.datatypes.RestingHeartRateRecord;
import android.health.connect.datatypes.SexualActivityRecord;
import android.health.connect.datatypes.SkinTemperatureRecord;
import android.health.connect.datatypes.SleepSessionRecord;
import android.health.connect.datatypes.SpeedRecord;
import android.health.connect.datatypes.StepsCadenceRecord;
import android.health.connect.datatypes.StepsRecord;
import android.health.connect.datatypes.TotalCaloriesBurnedRecord;
import android.health.connect.datatypes.Vo2MaxRecord;
import android.health.connect.datatypes.WeightRecord;
import android.health.connect.datatypes.WheelchairPushesRecord;

import app.health.body.ActiveCaloriesBurned;
import app.health.body.BasalBodyTemperature;
import app.health.body.BasalMetabolicRate;
import app.health.body.BloodGlucose;
import app.health.body.BloodPressure;
import app.health.body.BodyFatRecord2;
import app.health.body.BodyTemperature;
import app.health.body.BodyWaterMass;
import app.health.body.BoneMass;
import app.health.body.CervicalMucus;
import app.health.body.CyclingPedalingCadence;
import app.health.body.Distance;
import app.health.body.ElevationGained;
import app.health.body.ExerciseSession;
import app.health.body.FloorsClimbed;
import app.health.body.HeartRate;
import app.health.body.HeartRateVariabilityRmssd;
import app.health.body.Height;
import app.health.body.Hydration;
import app.health.body.IntermenstrualBleeding;
import app.health.body.LeanBodyMass;
import app.health.body.MenstruationFlow;
import app.health.body.MenstruationPeriod;
import app.health.body.Nutrition;
import app.health.body.OvulationTest;
import app.health.body.OxygenSaturation;
import app.health.body.PlannedExerciseSession;
import app.health.body.Power;
import app.health.body.RespiratoryRate;
import app.health.body.RestingHeartRate;
import app.health.body.SexualActivity;
import app.health.body.SkinTemperature;
import app.health.body.SleepSession;
import app.health.body.Speed;
import app.health.body.Steps;
import app.health.body.StepsCadence;
import app.health.body.TotalCaloriesBurned;
import app.health.body.Vo2Max;
import app.health.body.Weight;
import app.health.body.WheelchairPushes;

import compat.LazyUtils;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Reflection;

/**
 * Only static state lives here and the class is abstract, so it is used without creating an
 * instance. Static initializers run in textual order, so optionalRecordTypes is built first and
 * calls LazyUtils.isExtendedApiAvailable() once; that answer stays fixed for as long as the class
 * is loaded. When it is false, the field holds an empty map and the two class literals in the true
 * branch, PlannedExerciseSessionRecord.class and SkinTemperatureRecord.class, are never evaluated.
 * When it is true, the map holds the PlannedExerciseSession and SkinTemperature keys in that
 * order.
 */
public abstract class RecordTypeRegistry {
    // Only mapped when the platform supports these record types.
    public static final Map optionalRecordTypes = LazyUtils.isExtendedApiAvailable()
            ? MapsKt.mapOf(TuplesKt.to(Reflection.getOrCreateKotlinClass(PlannedExerciseSession.class), PlannedExerciseSessionRecord.class),
            TuplesKt.to(Reflection.getOrCreateKotlinClass(SkinTemperature.class), SkinTemperatureRecord.class))
            : MapsKt.emptyMap();

    /**
     * Holds 38 unconditional pairs, each with a distinct key, so no entry overwrites another;
     * mapOf keeps this listed order when iterated. Entries are sorted alphabetically by platform
     * class name, which is why StepsCadence comes before Steps. The BodyFatRecord2 key is the only
     * app class whose name is not the platform name minus the Record suffix. A class absent here,
     * including either optional type, returns null from get, so adding a record type means adding
     * a pair here or to optionalRecordTypes.
     */
    public static final Map recordTypes = MapsKt.mapOf(TuplesKt.to(Reflection.getOrCreateKotlinClass(ActiveCaloriesBurned.class), ActiveCaloriesBurnedRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(BasalBodyTemperature.class), BasalBodyTemperatureRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(BasalMetabolicRate.class), BasalMetabolicRateRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(BloodGlucose.class), BloodGlucoseRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(BloodPressure.class), BloodPressureRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(BodyFatRecord2.class), BodyFatRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(BodyTemperature.class), BodyTemperatureRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(BodyWaterMass.class), BodyWaterMassRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(BoneMass.class), BoneMassRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(CervicalMucus.class), CervicalMucusRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(CyclingPedalingCadence.class), CyclingPedalingCadenceRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(Distance.class), DistanceRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(ElevationGained.class), ElevationGainedRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(ExerciseSession.class), ExerciseSessionRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(FloorsClimbed.class), FloorsClimbedRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(HeartRate.class), HeartRateRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(HeartRateVariabilityRmssd.class), HeartRateVariabilityRmssdRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(Height.class), HeightRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(Hydration.class), HydrationRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(IntermenstrualBleeding.class), IntermenstrualBleedingRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(LeanBodyMass.class), LeanBodyMassRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(MenstruationFlow.class), MenstruationFlowRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(MenstruationPeriod.class), MenstruationPeriodRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(Nutrition.class), NutritionRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(OvulationTest.class), OvulationTestRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(OxygenSaturation.class), OxygenSaturationRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(Power.class), PowerRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(RespiratoryRate.class), RespiratoryRateRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(RestingHeartRate.class), RestingHeartRateRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(SexualActivity.class), SexualActivityRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(SleepSession.class), SleepSessionRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(Speed.class), SpeedRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(StepsCadence.class), StepsCadenceRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(Steps.class), StepsRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(TotalCaloriesBurned.class), TotalCaloriesBurnedRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(Vo2Max.class), Vo2MaxRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(Weight.class), WeightRecord.class), TuplesKt.to(Reflection.getOrCreateKotlinClass(WheelchairPushes.class), WheelchairPushesRecord.class));
}
